package com.tordelin.fileroutins;

import android.content.Context;
import android.util.TypedValue;

/**
 * Lengths are converted through one instance. Each setter fills all seven fields from a single
 * value, so every getter reads the same length. Pixels are fixed at 96 per inch.
 */
public class Units {
    /*
        mm    - millimeters
        cm    - centimeters
        in    - inches
        pt    - points
        dxa   - twentieth of a point
        emu   - english metric unit or EMU (English Metric Units)
        px    - pixels (MS office designed to support  96 dpi)
    */
    public final static int MM = 0;
    public final static int CM = 1;
    public final static int IN = 2;
    public final static int PT = 3;
    public final static int DXA = 4;
    public final static int EMU = 5;
    public final static int PX = 6;

    /**
     * 72 points per inch. rescaleToDPI multiplies by dpi/72, so 15000 at 96 dpi gives 20000.
     */
    public static final double DEFAULT_DPI = 72.0;

    /**
     * These fields agree with each other only after one setter has been called.
     */
    private double millimeters = 0;
    private double centimeters = 0;
    private double inches = 0;
    private double points = 0;
    private double dxa = 0;
    private double emu = 0;
    private double pixels = 0;

    /**
     * The int cast truncates toward zero, so 10.7 px becomes 10.
     */
    public static int convertSpToPixels(float sp, Context context) {
        /* @param sp
         * A scale-independent pixel unit. This is like the dp unit,
         * but it is also scaled by the user's font size preference. It is recommended you use this unit when specifying font sizes,
         * so they will be adjusted for both the screen density and the user's preference.
         */
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context
                .getResources().getDisplayMetrics());
    }

    // масштабирование с указанием DPI
    public static double rescaleToDPI(double px, int dpi) {
        return ((double) dpi * px) / (DEFAULT_DPI * 1.0);
    }

    /**
     * `from` and `to` must be the constants above. An unknown `from` leaves every field 0, and an
     * unknown `to` returns 0. Either way the 0 cannot be told apart from a real zero length.
     */
    public static double convert(int from, int to, double v) {
        Units u = new Units();
        // устанавливаем значение из которого будет происходить конвертация
        switch (from) {
            case MM: {
                u.setMillimeters(v);
                break;
            }
            case CM: {
                u.setCentimeters(v);
                break;
            }
            case IN: {
                u.setInches(v);
                break;
            }
            case PT: {
                u.setPoints(v);
                break;
            }
            case DXA: {
                u.setDxa(v);
                break;
            }
            case EMU: {
                u.setEmu(v);
                break;
            }
            case PX: {
                u.setPixels(v);
                break;
            }
        }
        // возвращаем значение к которому происходила конвертация
        switch (to) {
            case MM: {
                return u.getMillimeters();
            }
            case CM: {
                return u.getCentimeters();
            }
            case IN: {
                return u.getInches();
            }
            case PT: {
                return u.getPoints();
            }
            case DXA: {
                return u.getDxa();
            }
            case EMU: {
                return u.getEmu();
            }
            case PX: {
                return u.getPixels();
            }
        }
        return 0; // если не произошла конвертация возвращяем 0.0
    }

    // ДЛИНА
    // 1 полный дюйм равен 2.54 см;
    // 1 полный дюйм равен 25.4 мм;
    // 1 пункт в системе DTP равен 1/72 дюйма;
    // 1 пункт = 1/72 дюйма = 0,35277777 мм;
    // составной пункт = 1/12 пункта = 4,23333333 десятых миллиметра

    // 10 мм = 1 см
    public void setMillimeters(double millimeter) {
        // The chain runs mm → cm → in → pt → dxa → EMU → px. For example, 25.4 mm = 1 in = 72 pt =
        // 1440 dxa = 914400 EMU = 96 px.
        this.millimeters = millimeter;
        this.centimeters = millimeter / 10.0;
        this.inches = this.centimeters / 2.54;
        this.points = this.inches * 72.0;
        this.dxa = this.points * 20.0;
        this.emu = this.dxa * 635.0;
        this.pixels = this.emu / 9525.0;
    }

    // 1 in = 2.54 cm
    public void setCentimeters(double centimeter) {
        // c / 2,54.in
        // c / 0,03527777.pt
        // c * 10.mm
        this.centimeters = centimeter;
        this.inches = this.centimeters / 2.54;
        this.points = this.inches * 72.0;
        this.dxa = this.points * 20.0;
        this.emu = this.dxa * 635.0;
        this.pixels = this.emu / 9525.0;
        this.millimeters = centimeter * 10.0;
    }

    // 1 dxa = 635 EMU (English Metric Units)
    public void setDxa(double dxa) {
        // dxa * 635
        // emu / 635
        // dxa / 20
        // dxa * 0.05.pt
        this.dxa = dxa;
        // 635 EMU per dxa and 9525 EMU per px give 15 dxa per pixel.
        this.emu = this.dxa * 635.0;
        this.pixels = this.emu / 9525.0;
        this.points = dxa / 20.0;
        this.inches = this.points / 72.0;
        this.centimeters = this.inches * 2.54;
        this.millimeters = this.centimeters * 10.0;
    }

    // 1 pt = 20 dxa
    // 1 pt = 12700 EMU (English Metric Units)
    public void setPoints(double points) {
        // points / 0.05.dxa
        // points * 12700.emu
        // points / 72.in
        this.points = points;
        this.dxa = points * 20.0;
        this.emu = this.dxa * 635.0;
        this.pixels = this.emu / 9525.0;
        this.inches = points / 72.0;
        this.centimeters = this.inches * 2.54;
        this.millimeters = this.centimeters * 10.0;
    }

    // 1 inches = 2.54 cm
    // 1 inches = 72 pt
    public void setInches(double inches) {
        // inches * 2.54.cm
        // inches * 72.pt
        this.inches = inches;
        this.points = inches * 72.0;
        this.dxa = this.points * 20.0;
        this.emu = this.dxa * 635.0;
        this.pixels = this.emu / 9525.0;
        this.centimeters = inches * 2.54;
        this.millimeters = this.centimeters * 10.0;
    }

    // 1 emu = 1 / 914400 inches
    public void setEmu(double emu) {
        // 1 / 914400 = 0.0000010936
        this.emu = emu;
        this.dxa = emu / 635.0;
        // Pixels come straight from EMU rather than through dxa, with the same result.
        this.pixels = emu / 9525.0;
        this.points = this.dxa / 20.0;
        this.inches = this.points / 72.0;
        this.centimeters = this.inches * 2.54;
        this.millimeters = this.centimeters * 10.0;
    }

    // 1 px = 1/96 inches (1 px = 15 dxa = 9525 EMU)
    public void setPixels(double px) {
        this.pixels = px;
        // Example: 100 px = 952500 EMU = 1500 dxa = 75 pt.
        this.emu = px * 9525;
        this.dxa = this.emu / 635.0;
        this.points = this.dxa / 20.0;
        this.inches = this.points / 72;
        this.centimeters = this.inches * 2.54;
        this.millimeters = this.centimeters * 10.0;
    }

    public double getMillimeters() {
        return this.millimeters;
    }

    public double getCentimeters() {
        return this.centimeters;
    }

    public double getDxa() {
        return this.dxa;
    }

    public double getPoints() {
        return this.points;
    }

    public double getInches() {
        return this.inches;
    }

    public double getEmu() {
        return this.emu;
    }

    public double getPixels() {
        return this.pixels;
    }

}
