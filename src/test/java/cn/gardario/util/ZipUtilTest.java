package cn.gardario.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unzipsAnArchiveWithADirectoryEntry() throws Exception {
		File zip = folder.newFile("pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A data-less directory entry comes first, so the unzip must create a directory for it
		// rather than a file.
		out.putNextEntry(new ZipEntry("model/"));
		out.putNextEntry(new ZipEntry("model/a.txt"));
		out.write("abc".getBytes("UTF-8"));
		out.close();

		File target = folder.newFolder("out");
		// The target path is passed with a trailing slash.
		ZipUtil.unzipFile(zip.getPath(), target.getPath() + "/");
		assertEquals("abc", new String(Files.readAllBytes(new File(target, "model/a.txt").toPath()), "UTF-8"));
	}
}
