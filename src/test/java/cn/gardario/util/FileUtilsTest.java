package cn.gardario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void copyWithOverwriteReplacesTheTarget() throws Exception {
		File source = folder.newFile("new.dat");
		Files.write(source.toPath(), "new".getBytes("UTF-8"));
		File target = folder.newFile("old.dat");
		Files.write(target.toPath(), "old contents".getBytes("UTF-8"));

		// The target already exists and is longer than the source. With overwrite true, none of
		// its old bytes may remain.
		assertTrue(FileUtils.copyFile(source.getPath(), target.getPath(), true));
		assertEquals("new", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
	}
}
