/*
 * Robolectric tests of the file routines. They cover conversion between measurement units,
 * building a .docx from the copied template with the picture fitted into the page box, zipping a
 * single file, writing a one-page A4 PDF, and deciding whether the bundled resources need copying
 * again. Each picture is a blank JPEG written into the test's temporary folder.
 */
package com.tordelin.fileroutins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileConversionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes a blank JPEG of the given pixel size and returns its path; the code under test only
	 * reads its dimensions.
	 */
	private String picture(String name, int width, int height) throws Exception {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/**
	 * Reads one zip entry whole and decodes it as UTF-8 text.
	 */
	private static String entry(ZipFile zip, String name) throws Exception {
		return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void unitsConvertAlongTheChain() {
		// Each unit is converted to another unit and back again. The last two rows show that an
		// unknown unit code of -1 gives 0, whether it is the source or the target.
		double[][] cases = { // from, to, value, expected
				{Units.MM, Units.PX, 25.4, 96}, {Units.CM, Units.DXA, 2.54, 1440}, {Units.IN, Units.EMU, 1, 914400},
				{Units.PT, Units.IN, 72, 1}, {Units.DXA, Units.CM, 1440, 2.54}, {Units.EMU, Units.PT, 914400, 72},
				{Units.PX, Units.MM, 96, 25.4}, {-1, Units.PX, 5, 0}, {Units.PX, -1, 5, 0}};
		for (double[] c : cases) {
			// Printing the row as text names the failing case in the error. The delta absorbs
			// rounding, for example 2.54 cm going through inches.
			assertEquals(Arrays.toString(c), c[3], Units.convert((int) c[0], (int) c[1], c[2]), 1e-6);
		}
		// Rescaling to 96 dpi multiplies by 96/72, so 15000 * 4/3 = 20000.
		assertEquals(20000, Units.rescaleToDPI(15000, 96), 1e-6);
	}

	@Test
	public void docxHoldsThePictureScaledIntoThePageBox() throws Exception {
		File external = folder.newFolder("external");
		// Runs the copy task's work on this thread, so the template folder exists before the
		// conversion uses it.
		new CopyResourcesTask(context, external).doInBackground();
		String template = external + "/docx_template";
		File docx = new File(folder.getRoot(), "big.docx");
		DocX.convertImageToDocX(template, picture("big.jpg", 2000, 1500), docx.getPath());

		ZipFile zip = new ZipFile(docx);
		List<String> names = new ArrayList<String>();
		for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
		// The names are sorted so the check does not depend on entry order; the archive must hold
		// exactly these five entries.
		Collections.sort(names);
		assertEquals(Arrays.asList("[Content_Types].xml", "_rels/.rels", "word/_rels/document.xml.rels",
				"word/document.xml", "word/media/image1.jpeg"), names);
		// 2000 px is 30000 dxa, wider than 9354: both sides shrink by 9354 / 30000.
		String document = entry(zip, "word/document.xml");
		// There are 635 EMU per dxa, so a width of 9354 dxa is 5939790 EMU. The height of 1500 px
		// is 22500 dxa; multiplied by 9354/30000 that gives 7015.5 dxa, which rounds to 4454843
		// EMU.
		assertTrue(document.contains("cx=\"5939790\" cy=\"4454843\""));
		zip.close();

		// 300 x 200 px is 4500 x 3000 dxa, which fits inside the box and so keeps its size: 4500 *
		// 635 = 2857500 and 3000 * 635 = 1905000.
		DocX.convertImageToDocX(template, picture("small.jpg", 300, 200), docx.getPath());
		zip = new ZipFile(docx);
		assertTrue(entry(zip, "word/document.xml").contains("cx=\"2857500\" cy=\"1905000\""));
		zip.close();

		// 2000 px high is 30000 dxa, higher than 14570: both sides shrink by 14570 / 30000.
		DocX.replaceTextInFile(template + "/word/document_.xml", template + "/word/document.xml", new Point(500, 2000));
		String tall = new String(Files.readAllBytes(new File(template + "/word/document.xml").toPath()), StandardCharsets.UTF_8);
		// document.xml is rewritten from document_.xml with the sizes for this Point. 500 px is
		// 7500 dxa; multiplied by 14570/30000 that is 3642.5 dxa, or 2312988 EMU. The height is
		// 14570 * 635 = 9251950.
		assertTrue(tall, tall.contains("cx=\"2312988\" cy=\"9251950\""));
	}

	@Test
	public void zipOfOneFileNamesItByItsLastComponentUnlessExcluded() throws Exception {
		File file = folder.newFile("note.txt");
		File out = new File(folder.getRoot(), "out.zip");
		// With an empty exclusion list, the file is stored under the last component of its path.
		assertTrue(Zip.zipFileAtPath(file.getPath(), new ArrayList<String>(), out.getPath()));
		ZipFile zip = new ZipFile(out);
		assertEquals("note.txt", zip.entries().nextElement().getName());
		zip.close();
		// Excluding the file's own path still returns true, but the archive has no entries.
		assertTrue(Zip.zipFileAtPath(file.getPath(), Arrays.asList(file.getPath()), out.getPath()));
		zip = new ZipFile(out);
		assertEquals(0, zip.size());
		zip.close();
		// When the target's folder does not exist, the call returns false instead of throwing.
		assertFalse(Zip.zipFileAtPath(file.getPath(), new ArrayList<String>(), folder.getRoot() + "/none/out.zip"));
	}

	@Test
	public void pdfHasOneA4PageWithThePictureScaledToFit() throws Exception {
		File pdf = new File(folder.getRoot(), "big.pdf");
		PDF.convertImageToPDF(picture("big.jpg", 2000, 1500), pdf.getPath());
		String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%PDF"));
		// Splitting on the page marker counts the pages: one marker gives two parts. The newline
		// stops /Type /Pages from matching.
		assertEquals(1, text.split("/Type /Page\n").length - 1);
		// 595 x 842 points is the A4 page size.
		assertTrue(text.contains("/MediaBox [0.0 0.0 595 842]"));
		// The image object keeps the picture's full pixel size.
		assertTrue(text.contains("/Width 2000") && text.contains("/Height 1500"));

		// 1000 px is 15000 dxa, 20000 at 96 dpi: 9354 / 20000.
		assertEquals(0.4677, PDF.calculateImageScale(new Point(1000, 500)), 1e-9);
		// In this tall case, 2000 px is 30000 dxa, or 40000 at 96 dpi, so the height limit of
		// 14570 decides the scale.
		assertEquals(14570 / 40000.0, PDF.calculateImageScale(new Point(100, 2000)), 1e-9);
		// A picture inside both limits is not enlarged; its scale stays 1.
		assertEquals(1.0, PDF.calculateImageScale(new Point(100, 100)), 1e-9);
	}

	@Test
	public void copyIsNeededWhenTheCopiedHashIsMissingOrDiffers() throws Exception {
		File external = folder.newFolder("external");
		// With no hash.md5 in the folder, a copy is needed. A stored value of 1 matches and so
		// needs no copy, while 2 differs and needs one.
		assertTrue(CopyResourcesTask.isNeedCopy(context, external));
		Files.write(new File(external, "hash.md5").toPath(), "1\n".getBytes());
		assertFalse(CopyResourcesTask.isNeedCopy(context, external));
		Files.write(new File(external, "hash.md5").toPath(), "2\n".getBytes());
		assertTrue(CopyResourcesTask.isNeedCopy(context, external));
	}
}
