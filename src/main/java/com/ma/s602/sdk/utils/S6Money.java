/*
 * Models a money amount held only in fen, that is 1/100 yuan, as a BigDecimal. Every arithmetic
 * call returns a new instance and leaves this one unchanged. The BigDecimal arguments are treated
 * as fen or as plain factors.
 */
package com.ma.s602.sdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class S6Money {

    private BigDecimal rmbFen;

    private S6Money(BigDecimal rmbFen) {

        this.rmbFen = rmbFen;
    }

    public static S6Money createFromRMBFen(BigDecimal rmbFen) {

        return new S6Money(rmbFen);
    }

    public static S6Money createFromRMBYuan(BigDecimal rmbYuan) {

        // Yuan become fen by multiplying by 100, so 1.5 yuan gives 150.0 fen.
        return new S6Money(rmbYuan.multiply(new BigDecimal(100)));
    }

    public S6Money divide(BigDecimal divisor) {
        // Uses exact division, which throws ArithmeticException when the result does not
        // terminate, as with 100 / 3.
        BigDecimal result = this.rmbFen.divide(divisor);
        return new S6Money(result);
    }

    public S6Money multiply(BigDecimal multiplicand) {
        BigDecimal result = this.rmbFen.multiply(multiplicand);
        return new S6Money(result);
    }

    public S6Money substract(BigDecimal subtrahend) {
        BigDecimal result = this.rmbFen.subtract(subtrahend);
        return new S6Money(result);
    }

    public BigDecimal valueOfRMBFen() {

        return rmbFen;
    }

    public BigDecimal valueOfRMBYuan() {
        
        // Dividing by 100 always terminates, so 150 fen gives 1.5.
        return rmbFen.divide(new BigDecimal(100));
    }

    public BigDecimal divide(S6Money divisor) {
        // Returns a plain ratio rounded to two significant digits with HALF_DOWN, so 100 fen / 300
        // fen gives 0.33.
        MathContext mc = new MathContext(2,RoundingMode.HALF_DOWN);
        BigDecimal result = this.rmbFen.divide(divisor.rmbFen, mc);
        return result;
    }
}
