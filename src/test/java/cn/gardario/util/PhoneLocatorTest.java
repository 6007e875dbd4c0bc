package cn.gardario.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PhoneLocatorTest {

	@Test
	public void aTableFromAStreamThatReadsInPiecesGivesTheRegion() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		// The path is relative to the working directory, so this runs from the module root.
		gzip.write(Files.readAllBytes(Paths.get("src/main/assets/phone_location.dat")));
		gzip.close();
		// A gzip stream tells available() 1 and reads the table a piece at a time.
		PhoneLocator.load(new GZIPInputStream(new ByteArrayInputStream(zipped.toByteArray())));
		// The table must come out whole even though the stream hands it over in pieces.
		assertEquals("中国移动 北京 北京", PhoneLocator.getCarrierAndRegion("13800138000"));
	}
}
