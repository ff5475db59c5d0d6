package syvodex.lib.finance.options.trees;

/**
   Defines what is the structure of a bond (coupon payment).
 */
public class Bond {

  public double principal, maturity;
  public double coupons[], couponMaturities[];

  public Bond() {
  }

  /**
   * Arrays are kept, not copied, so later changes by the caller show up here.
   */
  public Bond(double principal, double maturity, double coupons[], double couponMaturities[]) {
    this.principal = principal;
    this.maturity = maturity;
    this.coupons = coupons;
    this.couponMaturities = couponMaturities;
  }

  public void setPrincipal(double principal) {
    this.principal = principal;
  }

  /**
   * The no-argument set methods return the field rather than set it.
   */
  public double setPrincipal() {
    return principal;
  }

  public void setMaturity(double maturity) {
    this.maturity = maturity;
  }

  public double setMaturity() {
    return maturity;
  }

  public void setCoupons(double coupons[]) {
    this.coupons = coupons;
  }

  public double[] setCoupons() {
    return coupons;
  }

  public void setMaturities(double couponMaturities[]) {
    this.couponMaturities = couponMaturities;
  }

  public double[] setMaturities() {
    return couponMaturities;
  }

  /**
   * Doubles are compared exactly. Bonds with different numbers of coupons differ; the coupon
   * maturities must be as many as the coupons, or indexing throws.
   */
  public boolean equals(Bond b) {
    if ((this.maturity != b.maturity) || (this.principal != b.principal) || (this.coupons.length != b.coupons.length)) {
      return false;
    } else {
      for (int i = 0; i <= this.coupons.length - 1; i++) {
        if ((this.coupons[i] != b.coupons[i]) || (this.couponMaturities[i] != b.couponMaturities[i])) {
          return false;
        }
      }
      return true;
    }
  }

}
