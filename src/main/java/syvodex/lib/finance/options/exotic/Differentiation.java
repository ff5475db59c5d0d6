/*
 * Estimates first and second derivatives of a Function1Dim at a point x, using fixed-step
 * difference quotients, Ridders' extrapolation, Newton divided-difference polynomials and
 * Chebyshev series. The public evaluation methods are one-line wrappers over private
 * implementations. All of them share the function f, the step or half-width esp and the count n,
 * so setFunction (or the one-argument constructor) must run before any evaluation. Ridders'
 * methods tabulate differences at shrinking steps and keep the extrapolated entry with the
 * smallest error estimate, leaving that estimate in err. The Newton methods sample n equally
 * spaced points over [x-esp, x+esp] into the shared table fft, and the Chebyshev methods sample n
 * Chebyshev nodes over the same interval.
 */
package syvodex.lib.finance.options.exotic;

public class Differentiation {

    /**
     * Count of samples or table rows: the most Ridders rows tried, the number of Newton nodes, and
     * the number of Chebyshev nodes and coefficients.
     */
    private int n = 100;//number of sampling points
    /**
     * Initial step of Ridders' methods and half-width of the interval [x-esp, x+esp] used by the
     * Newton and Chebyshev methods.
     */
    private double esp = 0.5;//length of the interval
    /**
     * Table filled by computefft; after it runs, fft[i] holds the divided difference over the
     * first i+1 nodes.
     */
    private double[] fft;
    /**
     * Error estimate left by the last Ridders call of any kind; riddersDerivativeError returns it.
     */
    private double err = 0.0;
    /**
     * Last results of newtonSecondDerivativeError and newtonDerivativeError.
     */
    private double nserr = 0.0, nerr= 0.0;
    /**
     * Point of the last Ridders call, written when that call finishes.
     */
    private double oldx = -1.23123132E8;
    /**
     * Each Ridders row divides the step by con, so row i uses esp/con^(i-1); with esp 0.5, row 2
     * uses about 0.357.
     */
    private final double con = 1.4;
    /**
     * The central-difference error falls with h^2, so the order-j extrapolation uses the factor
     * con2^(j-1), which is 1.96 at the first order.
     */
    private final double con2 = (con*con);
    /**
     * Starting error bound, so that any ordinary first error estimate is accepted.
     */
    private final double big = 1.E30;
    /**
     * Ridders stops once the newest highest-order entry differs from the previous one by at least
     * safe times the best error found so far.
     */
    private final double safe = 2.0;
    private double xb, xs;
    /**
     * Function being differentiated; stays null until it is set.
     */
    private Function1Dim f = null;

    public Differentiation() {
        f = null;
    }

    public Differentiation(Object function) {
        f = retrieveDeliveryAsFunction(function);
    }

    public void setFunction(Object function) {
        f = retrieveDeliveryAsFunction(function);
    }

    /**
     * The cast fails with ClassCastException for any argument that is not a Function1Dim.
     */
    public Function1Dim retrieveDeliveryAsFunction(Object function) {
        return (Function1Dim) function;
    }

    /**
     * Changes both the Ridders starting step and the Newton and Chebyshev sampling interval.
     */
    public void setLength(double esp) {
        this.esp = esp;
    }

    public double getLength() {
        return esp;
    }

    /**
     * Ridders allocates an (n+1) by (n+1) table per call. Newton spacing divides by n-1 and the
     * Chebyshev derivative indexes n-2, so these methods need n of at least 2.
     */
    public void setNoOfSteps(int n) {
        this.n = n;
    }

    public int getNoOfSteps() {
        return n;
    }

    public double forwardDifference(double x, double h) {
        return _forwardDifference(x,h);
    }

    public double backwardDifference(double x, double h) {
        return _backwardDifference(x,h);
    }

    public double centralDifference(double x, double h) {
        return _centralDifference(x,h);
    }

    public double centralSecondDifference(double x, double h) {
        return _centralSecondDifference(x,h);
    }

    public double riddersDerivative(double x) {
        return _riddersDerivative(x);
    }

    public double riddersSecondDerivative(double x) {
        return _riddersSecondDerivative(x);
    }

    public double riddersSecondDerivativeTaylor(double x) {
        return _riddersSecondDerivativeTaylor(x);
    }

    /**
     * Returns the error of whichever Ridders method ran last, whatever its x.
     */
    public double riddersDerivativeError() {
        return _riddersDerivativeError();
    }

    public double newtonDerivative(double x) {
        return _newtonDerivative(x);
    }

    public double newtonDerivativeError(double x) {
        return _newtonDerivativeError(x);
    }

    public double newtonSecondDerivative(double x) {
        return _newtonSecondDerivative(x);
    }

    public double newtonSecondDerivativeError(double x) {
        return _newtonSecondDerivativeError(x);
    }

    /**
     * Coefficients c0..c(n-1) over [x-esp, x+esp]; the series counts c0 at half weight, as aprox
     * does.
     */
    public double[] chebyshevCoefficients(double x) {
        return _chebyshevCoefficients(x);
    }

    public double[] chebyshevDifferentiatedCoefficients(double x) {
        return _chebyshevDifferentiatedCoefficients(x);
    }

    public double chebyshevApproximation(double x) {
        return _chebyshevApproximation(x);
    }

    public double chebyshevDerivative(double x) {
        return _chebyshevDerivative(x);
    }

    private double _forwardDifference(double x, double h) {
        //forward difference
        try {
            // The error is of order h. Any exception from f, including one caused by a null
            // function, is rethrown as a RuntimeException.
            return (f.getValueAt(x+h)-f.getValueAt(x))/h;
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    private double _backwardDifference(double x, double h) {
        //backward difference
        try {
            return (f.getValueAt(x)-f.getValueAt(x-h))/h;
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    private double _centralDifference(double x, double h) {
        //central difference
        try {
            // The symmetric samples cancel the order-h error term, leaving an error of order h^2.
            return (f.getValueAt(x+h) - f.getValueAt(x-h))/(2.0*h);
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    private double _centralSecondDifference(double x, double h) {
        //central second difference
        try {
            // With h = 0.1 and f(t) = t^2, this gives (0.01 + 0.01)/0.01 = 2 at any x.
            return (f.getValueAt(x+h) - 2.0*f.getValueAt(x) + f.getValueAt(x-h))/(h*h);
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Ridders' method: row 1 of b holds central differences at steps esp, esp/con, esp/con^2 and
     * so on, and each b[j][i] combines columns i and i-1 of row j-1 to cancel one more power of
     * h^2. The parameter hides the field oldx, which is only written at the end.
     */
    private double _riddersDerivative(double oldx) {
        //Ridder's algorithm first order differentiation
        try {
            //----------Initializing step----------
            Function1Dim f = this.f;
            double esp = this.esp, bderiv  = 0.0;
            // Indices run from 1 to n; index 0 is never filled.
            double [][] b = new double[n+1][n+1];
            double h = esp, errt = big, err=0.0;
            b[1][1]=(f.getValueAt(oldx+h)-f.getValueAt(oldx-h))/(2.0*h);
            //---------Tabulate Derivatives and take the value with minimum error-------------
            for ( int i=2; i<=n; i++) {
                h/=con;
                b[1][i]=(f.getValueAt(oldx+h)-f.getValueAt(oldx-h))/(2.0*h);
                double fac=con2;
                //---------Compute extrapolations of various orders---------------
                for ( int j=2; j<=i; j++) {
                    // With fac = 1.96 at j = 2, b[2][i] = (1.96 b[1][i] - b[1][i-1])/0.96, which
                    // removes the h^2 term.
                    b[j][i] = (b[j-1][i]*fac-b[j-1][i-1])/(fac-1.0);
                    fac*=con2;
                    // Compares the new entry with both entries it was built from; the smallest
                    // such error so far selects bderiv.
                    err = max(Math.abs(b[j][i] - b[j-1][i]), Math.abs(b[j][i] - b[j-1][i-1]));
                    if (err <= errt) {
                        errt=err;
                        bderiv=b[j][i];
                    }
                }
                // Stops when this row's highest-order entry has drifted from the previous diagonal
                // by twice the best error, because the higher orders are then getting worse.
                if ( Math.abs(b[i][i]-b[i-1][i-1]) >= safe*errt) break;
            }
            this.oldx = oldx;
            this.err = errt;
            return bderiv;
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Applies the same extrapolation to central differences of _riddersDerivative itself, so each
     * row costs two full Ridders runs. Those inner calls overwrite oldx and err, so both fields
     * are written again at the end with the outer point and error.
     */
    private double _riddersSecondDerivative(double oldx) {
        //Ridder's method for second order differentiation
        try {
            //-----------Initializing step---------------
            Function1Dim f = this.f;
            double esp = this.esp, bderiv  = 0.0;
            double [][] b = new double[n+1][n+1];
            double h = esp, errt = big, err=0;
            // The inner calls start from the same esp as the outer step.
            b[1][1]=(_riddersDerivative(oldx+h)-_riddersDerivative(oldx-h))/(2.0*h);
            //---------Tabulate Derivatives and take the value with minimum error-------------
            for ( int i=2; i<=n; i++) {
                h/=con;
                b[1][i]=(_riddersDerivative(oldx+h)-_riddersDerivative(oldx-h))/(2.0*h);
                double fac=con2;
                //---------Compute extrapolations of various orders---------------
                for ( int j=2; j<=i; j++) {
                    b[j][i] = (b[j-1][i]*fac-b[j-1][i-1])/(fac-1.0);
                    fac*=con2;
                    err = max(Math.abs(b[j][i] - b[j-1][i]), Math.abs(b[j][i] - b[j-1][i-1]));
                    if (err <= errt) {
                        errt=err;
                        bderiv=b[j][i];
                    }
                }
                if ( Math.abs(b[i][i]-b[i-1][i-1]) >= safe*errt) break;
            }
            this.oldx = oldx; this.err = errt;
            return bderiv;
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    private double _riddersDerivativeError() {
        //returns the error in Ridder's derivate
        return err;
    }

    /**
     * Same extrapolation as _riddersDerivative, but row 1 holds the three-point second difference;
     * its error also falls with h^2, so the same con2 factors apply.
     */
    private double _riddersSecondDerivativeTaylor(double oldx) {
        //Ridders method, Taylor expansion formula
        try {
            //------------Initialization-----------------
            Function1Dim f = this.f;
            double esp = this.esp, bderiv  = 0.0;
            double [][] b = new double[n+1][n+1];
            double h = esp, errt = big, err=0.0;
            b[1][1]=(f.getValueAt(oldx+h) - 2.0*f.getValueAt(oldx) + f.getValueAt(oldx-h))/(h*h);
            //--------Tabulate derivatives and records minimum error-----------
            for ( int i=2; i<=n; i++) {
                h/=con;
                // Every row samples at distance h, so the steps shrink by con from row to row.
                b[1][i]=(f.getValueAt(oldx+h)-2.0*f.getValueAt(oldx) + f.getValueAt(oldx-h))/(h*h);
                double fac=con2;
                //----------compute different order extrapolations--------
                for ( int j=2; j<=i; j++) {
                    b[j][i] = (b[j-1][i]*fac-b[j-1][i-1])/(fac-1.0);
                    fac*=con2;
                    err = max(Math.abs(b[j][i] - b[j-1][i]), Math.abs(b[j][i] - b[j-1][i-1]));
                    if (err <= errt) {
                        errt=err;
                        bderiv=b[j][i];
                    }
                }
                if ( Math.abs(b[i][i]-b[i-1][i-1]) >= safe*errt) break;
            }
            this.oldx = oldx; this.err = errt;
            return bderiv;
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Differentiates the Newton polynomial p(t) = sum fft[i] * prod_{j<i}(t - x_j) at t = x, where
     * x_j = a + j*h. The derivative of each term is the sum, over k<i, of its product with factor
     * k left out.
     */
    private double _newtonDerivative(double x) {
        //Newton Divided difference method of first order differentiation

        //==============define sampling points in Newton algorithm===============
        double a=x-esp;
        // Nodes a + j*h for j = 0..n-1 span [x-esp, x+esp]; with n = 100 and esp = 0.5, h = 1/99
        // and x lies between nodes 49 and 50.
        double h=2.0*esp/(n-1);
        //====================Initializing step======================
        double temp=0.0;
        double temp1=1.0, temp2=1.0,temp3=1.0,temp4 = 0.0;;
        double sum=0.0;
        //======================Build the difference table=======================
        computefft(a,h);
        //------------compute the derivatives with respect to different order------------
        for (int i=1 ; i<n; ++i  ) {
            temp=temp3;
            // temp3 becomes the full product for term i, and temp keeps that product without the
            // newest factor.
            temp3*=x-a-(i-1)*h;
            // When x equals node i-1 exactly, the quotients below would be 0/0. The derivative of
            // each later term is then only the product of its factors other than the zero one,
            // which temp builds up.
            if (temp3==0.0) {
                sum+=temp*fft[i];
                for (int j=i+1; j<n; ++j) {
                    temp*=x-a-(j-1)*h;
                    sum+=temp*fft[j];
                }
                return sum;
            }
            temp4=0.0;
            for (int j=0;j<i;++j) {
                temp2=1.0;
                // Dividing the full product by one factor leaves the product of the others; this
                // works because no factor is zero on this path.
                temp2=temp3/(x-a-h*j);
                temp4+=temp2;
            }
            temp4*=fft[i];
            sum += temp4;
        }
        return sum;
    }

    /**
     * Derivative at x of the next Newton term, with the highest divided difference fft[n-1] as its
     * coefficient; the result is also kept in nerr.
     */
    private double _newtonDerivativeError(double x) {
        //---------------The Error of Newton Divided Difference Method for first Derivative--------
        double temp1=1.0,temp2=0.0;
        //===================Define Sampling Points for Newton Method=========================
        double a=x-esp;
        double h=2.0*esp/(n-1);
        //===================Build the difference table===========================
        double serr =0.0;
        computefft(a,h);
        //---------------Compute the m-th Derivative of the function---------------
        for (int i=0; i<n; ++i ) {
            temp1*=x-a-h*i;
        }
        // The same leave-one-factor-out sum as in _newtonDerivative, taken over all n nodes.
        for (int i=0; i<n; ++i) {
            temp2=1.0;
            temp2=temp1/(x-a-h*i);
            serr += temp2;
        }
        serr*=fft[n-1];
        nerr = serr;
        return serr;
    }

    /**
     * Second derivative of the same Newton polynomial. The second derivative of each product is
     * twice the sum over pairs of left-out factors, so terms of degree below 2 are skipped and the
     * total is doubled.
     */
    private double _newtonSecondDerivative(double x) {
        //Newton divided difference method of second Derivative
        double a=x-esp;
        //define sampling points in Newton method
        double h=2.0*esp/(n-1);
        //------Newton method for Second Derivative-----------
        double temp=0.0;
        double temp1=1.0, temp2=1.0, temp3=1.0, temp4=0.0;
        double sum =0.0;
        //------------Build the difference table------------
        computefft(a,h);
        //---------compute m-th derivative of the function-------------
        for ( int i=2; i<n; ++i) {
            temp = temp3;
            temp3 *= x-a-(i-1)*h;
            // As in _newtonDerivative: once node i-1 falls on x (the middle node of an odd n) the
            // quotients below would be 0/0. Only the pairs holding that node then count, each the
            // product of the other factors.
            if (x-a-(i-1)*h==0.0) {
                for (int l=i; l<n; ++l) {
                    temp2=1.0;
                    for (int j=0; j<l; ++j) if (j!=i-1) temp2*=x-a-h*j;
                    for (int k=0; k<l; ++k) if (k!=i-1) sum+=fft[l]*temp2/(x-a-h*k);
                }
                return 2.0*sum;
            }
            temp4 = 0.0;
            temp2=1.0;
            for (int j=0; j<i; ++j) {
                temp2 *= x-a-h*j;
            }
            for ( int j=0; j<i;++j) {
                for (int k=j+1; k<i; ++k) {
                    // Dividing by two factors leaves the product of the other i-2 factors for the
                    // pair j, k.
                    temp4+=temp2/(x-a-h*j)/(x-a-h*k);
                }
            }
            temp4*=fft[i];
            sum += temp4;
        }
        return 2.0*sum;
    }

    /**
     * The pair sum over all n nodes is half the second derivative of the full node product; it is
     * scaled by fft[n-1] and kept in nserr.
     */
    private double _newtonSecondDerivativeError(double x) {
        //Error of Newton divided difference method of second Derivative
        double temp1=1.0, temp2;
        //--------define sampling points in Newton method----------
        double a=x-esp;
        double h=2.0*esp/(n-1);
        //---------------Build the difference table---------------
        double serr = 0.0;
        computefft(a,h);
        //---------compute m-th derivatives of the function---------
        for (int i=0 ; i<n; ++i  ) {
            temp1*=x-a-h*i;
        }
        for (int i=0; i<n;++i) {
            for (int j=i+1; j<n; ++j) {
                temp2=1.0;
                temp2=temp1/(x-a-h*i)/(x-a-h*j);
                serr+=temp2;
            }
        }
        serr*=fft[n-1];
        nserr = serr; return nserr;
    }

    /**
     * Samples f at the n Chebyshev nodes cos(pi(k+0.5)/n), mapped from [-1,1] onto [x-esp, x+esp],
     * then forms c_j = (2/n) sum_k f_k cos(pi j (k+0.5)/n).
     */
    private double[] _chebyshevCoefficients(double x) {
        //Coefficients of Chebyshev Approximation
        try {
            //-------Define the Sampling points------------
            Function1Dim f =this.f;
            double a=x-esp, b=x+esp;
            double [] func = new double[n];
            double [] y = new double[n];
            double pi = Math.PI;
            //------Compute the function values at n Chebyshev Sampling Points------
            double arg = 0.5 * (b-a);
            double fac = 0.5 * (b+a);
            double temp = 0.0, tmp=0.0, sum=0.0;
            for ( int i=0; i<n; ++i ) {
                y[i]=Math.cos(pi*(i+0.5)/n);
                // y*arg+fac maps a node from [-1,1] onto [a,b].
                func[i] = f.getValueAt(y[i]*arg+fac);
            }
            //-----------Compute the Coefficients-------------
            fac = 2.0/n;
            for ( int j=0; j<n; ++j) {
                sum=0.0;
                for (int k=0;k<n; ++k) {
                    sum += func[k]*Math.cos(pi*j*(k+0.5)/n);
                }
                // y is reused here because the nodes are no longer needed once func holds the
                // samples.
                y[j] = fac*sum;
            }
            return y.clone();
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Chebyshev coefficients of the derivative, from the backward recurrence c'_j = c'_{j+2} +
     * 2(j+1) c_{j+1}, starting from c'_{n-1} = 0 and c'_{n-2} = 2(n-1) c_{n-1}.
     */
    private double[] _chebyshevDifferentiatedCoefficients(double x) {
        //Chebyshev Differentiated Coefficients
        try {
            double a=x-esp, b=x+esp;
            double [] y = _chebyshevCoefficients(x);
            double [] dchv = new double[n];
            //----------Compute Chebyshev coefficients of derivative------------
            dchv[n-1]=0.0;
            dchv[n-2]=2*(n-1)*y[n-1];
            for ( int j=n-3; j>=0; --j ) {
                dchv[j] = dchv[j+2]+2*(j+1)*y[j+1];
            }
            //------Normalize to range of [a,b]-------
            double con=2.0/(b-a);
            for ( int j=0; j<n; ++j ) {
                dchv[j]*=con;
            }
            return dchv.clone();
        } finally {
        }
    }

    /**
     * Same sampling and coefficient formula as _chebyshevCoefficients, but over a given interval
     * [a,b] instead of one centred on x.
     */
    private double[] _chCoefficients1(double a, double b) {
        // Chebyshev Coefficients of Function
        try {
            Function1Dim f =this.f;
            double [] func = new double[n];
            double [] y = new double[n];
            double pi = Math.PI;
            //------Get the coefficients----------
            double arg = 0.5 * (b-a);
            double fac = 0.5 * (b+a);
            double  sum=0.0;
            for ( int i=0; i<n; ++i ) {
                y[i]=Math.cos(pi*(i+0.5)/n);
                func[i] = f.getValueAt(y[i]*arg+fac);
            }
            //------Compute the Coefficients----------
            fac = 2.0/n;
            for ( int j=0; j<n; ++j) {
                sum=0.0;
                for (int k=0;k<n; ++k) {
                    sum += func[k]*Math.cos(pi*j*(k+0.5)/n);
                }
                y[j] = fac*sum;
            }
            return y.clone();
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Coefficients of the integral's series: C_j = (b-a)/4 * (c_{j-1} - c_{j+1})/j, with the last
     * two using only c_{n-2} and c_{n-1}. The array has n+1 entries.
     */
    private double[] _chebyshevIntegratedCoefficients(double a, double b) {
        //Chebyshev Integrated Coefficients
        try {
            double [] coef = _chCoefficients1(a,b);
            double [] iCoef = new double[n+1];
            double sum=0.0, sign = 1.0, con = 0.25*(b-a);
            for ( int j=1; j<n-1; ++j) {
                iCoef[j] = con * (coef[j-1] - coef[j+1])/j;
                sum+=sign*iCoef[j];
                sign = -sign;
            }
            iCoef[n-1] = con*coef[n-2]/(n-1);
            iCoef[n]= con*coef[n-1]/n;
            // The alternating signs are T_j(-1) up to sign, so C_0 makes the series through index
            // n-1 vanish at a.
            iCoef[0]=2.0*(sum + sign*iCoef[n-1]);
            return iCoef.clone();
        } finally {
        }
    }

    /**
     * Clenshaw recurrence for sum_{j=0}^{m} c_j T_j(y) - c_0/2, where y maps x into [-1,1] over
     * [x-esp, x+esp]. That interval is centred on x, so y is about 0 and the series is read at its
     * centre. m must not exceed c.length-1.
     */
    private double aprox(double x, double [] c, int m) {
        //Evaluates Chebyshev Series
        double a=x-esp,b=x+esp;
        double d=0.0, dd =0.0, sv;
        double y=(2.0*x-a-b)/(b-a), y2 = 2.0*y;
        for ( int j=m; j>=1; --j) {
            sv = d;
            // d and dd carry the last two Clenshaw values; sv holds d before it is replaced.
            d=y2*d -dd+c[j];
            dd=sv;
        }
        return y*d-dd+0.5*c[0];
    }

    /**
     * The same recurrence, with the interval and the evaluation point given separately.
     */
    private double aprox1(double a, double b, double [] c, int m, double x) {
        //Evaluates Chebyshev Series
        double d=0.0, dd =0.0, sv;
        double y=(2.0*x-a-b)/(b-a), y2 = 2.0*y;
        for ( int j=m; j>=1; --j) {
            sv = d;
            d=y2*d -dd+c[j];
            dd=sv;
        }
        return y*d-dd+0.5*c[0];
    }

    /**
     * Uses all n coefficients, so m = n-1.
     */
    private double _chebyshevApproximation(double x) {
        //Chebyshev Approximation for the given function
        return aprox( x, _chebyshevCoefficients(x), n-1);
    }

    /**
     * Uses m = n-2 because the top derivative coefficient is set to 0.
     */
    private double _chebyshevDerivative(double x) {
        //Chebyshev Approximation to Differentiated Function
        return aprox( x, _chebyshevDifferentiatedCoefficients(x), n-2);
    }

    /**
     * Fills fft with n samples. Pass i then turns each fft[j] with j >= i into
     * (fft[j]-fft[j-1])/(i*h), the divided difference over nodes j-i..j, since those nodes are i*h
     * apart. Walking j downward keeps fft[j-1] at the previous order when it is read, so at the
     * end fft[i] = f[x_0..x_i].
     */
    private void  computefft(double a, double h) {
        //-------Samples the function at n equally spaced points and builds the difference table used by the Newton methods-----------
        try {
            Function1Dim f =this.f;
            // Reallocated on every call, so nothing from an earlier Newton call is carried over.
            fft = new double[n+1];
            for (int i=0; i<n; ++i) {
                fft[i] = f.getValueAt(a+i*h);
            }
            //-------Replace the table by the scaled differences in place-----------
            for (int i=1; i<n; ++i){
                for (int j=n-1; j>=i; --j) {
                    fft[j] = (fft[j]-fft[j-1])/(h*i);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Exception caught: "+e.toString());
        }
    }

    /**
     * Holds for x in [-1,1]; outside that range Math.acos returns NaN.
     */
    private double chebyshevPolynomial(int order, double x) {
        //This function computes the Chebyshev Polynomial with a given order
        return Math.cos(order*Math.acos(x));
    }

    /**
     * Returns b whenever a is not greater, including ties.
     */
    private double max(double a, double b) {
        return a > b? a : b;
    }
}
