/*
 * Units for MeasureSpinner, each with its factor to the stored scale; a zero factor is refused
 * because it is a divisor.
 */
package app.text;

/**
 * Measurement unit
 */
public enum MeasureUnit {
    inches(1440d), centimetres(566.9291338582677d);

    MeasureUnit(double ratio) {
        if (ratio == 0.0d) {
            throw new IllegalArgumentException("Ratio is 0.0");
        }
        this.ratio = ratio;
    }

    double getRatio() {
        return ratio;
    }

    private double ratio = 1.0d;
}
