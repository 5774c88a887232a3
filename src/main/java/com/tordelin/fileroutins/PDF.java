/*
 * Writes a one-page A4 portrait PDF that holds a single image, using the pdfjet library.
 * convertImageToPDF picks the pdfjet image type from the file extension and reads the pixel size
 * without decoding the pixels. It gets a shrink factor from calculateImageScale, then places the
 * image at a fixed offset from the page corner and draws it.
 */
package com.tordelin.fileroutins;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.pdfjet.A4;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.Page;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDF {

    public static void convertImageToPDF(String imagePath, String outPath) throws Exception {
        String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);
        // тип изображения для pdfjet: 0 - JPG, 1 - PNG, 2 - BMP
        int imageType = ImageType.JPG;
        // The comparison is case-sensitive, so names such as photo.PNG, and files with any other
        // extension, keep the JPG default.
        if (extension.equals("jpg") || extension.equals("jpeg"))
            imageType = ImageType.JPG;
        else if (extension.equals("png"))
            imageType = ImageType.PNG;
        else if (extension.equals("bmp"))
            imageType = ImageType.BMP;
        // расчитываем scale для данного изображения
        double scale = calculateImageScale(readBitmapSize(imagePath));
        // получаем потоки для создаваемого файла и изображения
        OutputStream os = new FileOutputStream(outPath);
        InputStream fis = null;
        try {
            com.pdfjet.PDF pdf = new com.pdfjet.PDF(os);
            fis = new FileInputStream(imagePath);
            // загружаем изображение в PDF контейнер
            Image img = new Image(pdf, fis, imageType);
            // создаём новую страницу A4 в portrait
            Page page = new Page(pdf, A4.PORTRAIT);
            // переводим координаты из dxa в пункты для PDF
            long pdf_posx = Math.round(Units.convert(Units.DXA, Units.PT, 1701.0));
            long pdf_posy = Math.round(Units.convert(Units.DXA, Units.PT, 1134.0));
            img.setPosition(pdf_posx, pdf_posy);
            // применяем scale
            img.scaleBy(scale);
            // рисуем картинку на странице
            img.drawOn(page);
            // сохраняем результат в PDF
            pdf.flush();
        } finally {
            // закрываем потоки
            if (fis != null) fis.close();
            os.close();
        }
    }

    public static double calculateImageScale(Point imageSize) {
        long dxa_w = Math.round(Units.convert(Units.PX, Units.DXA, imageSize.x));
        long dxa_h = Math.round(Units.convert(Units.PX, Units.DXA, imageSize.y));
        // Scales dxa by 96/72 before the limit check. For example, 1000×500 px is 15000×7500 dxa
        // and then 20000×10000, so the width factor is 9354/20000 = 0.4677, the height factor
        // stays 1.0 and the returned scale is 0.4677.
        long pdf_w = Math.round(Units.rescaleToDPI(dxa_w, 96));
        long pdf_h = Math.round(Units.rescaleToDPI(dxa_h, 96));

        double factor_width = 1.0;
        double factor_height = 1.0;
        if (pdf_w > 9354) {
            factor_width = (9354 * 1.0) / pdf_w;
        }
        if (pdf_h > 14570) {
            factor_height = (14570 * 1.0) / pdf_h;
        }
        // Returns 1.0 when both sides fit, so images are shrunk but never enlarged.
        return Math.min(factor_width, factor_height);
    }

    public static Point readBitmapSize(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return new Point(opt.outWidth, opt.outHeight);
    }

}
