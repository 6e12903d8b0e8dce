/*
 * Checks FileUtilities' static helpers against real files in the Robolectric app's files and cache
 * folders. The file helper creates its folder and writes a two-byte file, so each case starts from
 * a file that exists. The write test switches the shadowed external storage state to show that
 * saving depends on it. It then scans the process's open descriptors to confirm the written file
 * was closed.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilitiesTest {

	private Context context;

	private File files;

	@Before
	public void setUp() {
		this.context = RuntimeEnvironment.getApplication();
		this.files = this.context.getFilesDir();
	}

	private static File file(final File folder, final String name) throws Exception {
		folder.mkdirs();
		final File file = new File(folder, name);
		Files.write(file.toPath(), new byte[] { 1, 2 });
		return file;
	}

	@Test
	public void renameMovesAFileIntoANewFolder() throws Exception {
		final File source = file(this.files, "a.jpg");
		final String target = this.files + FileUtilities.cacheDir + File.separator + "a.jpg";
		// The target folder does not exist yet, so renameFile has to create it before moving the
		// file.
		assertTrue(FileUtilities.renameFile(source.getPath(), target));
		assertTrue(FileUtilities.isExistingFile(target));
		// isExistingFile gives false for a directory, even one that exists, as this one must,
		// since it holds the target.
		assertFalse(FileUtilities.isExistingFile(this.files + FileUtilities.cacheDir));
		// A second rename fails because the source is already gone.
		assertFalse(FileUtilities.renameFile(source.getPath(), target));
	}

	@Test
	public void deleteWithAContextRefusesAPathOutsideTheFilesDir() throws Exception {
		final File outside = file(this.context.getCacheDir(), "keep.txt");
		// With a context, deleteFile only deletes under getFilesDir(). A path in the cache dir
		// gives false and the file is left in place.
		assertFalse(FileUtilities.deleteFile(outside.getPath(), this.context));
		assertTrue(outside.exists());

		final File inside = file(this.files, "drop.txt");
		assertTrue(FileUtilities.deleteFile(inside.getPath(), this.context));
		assertFalse(inside.exists());
	}

	@Test
	public void deleteDirectoryRemovesNestedFolders() throws Exception {
		final File top = new File(this.files, "top");
		file(new File(top, "inner"), "x.txt");
		// The folder holds a subfolder that holds a file, so this shows the delete is recursive.
		assertTrue(FileUtilities.deleteDirectory(top));
		assertFalse(top.exists());
	}

	@Test
	public void saveBytesToFileWritesOnlyToWritableStorage() throws Exception {
		final File target = new File(this.files, "saved.bin");
		// Read-only external storage makes saveBytesToFile return false without creating the file,
		// even though the target is in internal storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(FileUtilities.saveBytesToFile(new byte[] { 7 }, target.getPath()));
		assertFalse(target.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtilities.saveBytesToFile(new byte[] { 7, 8 }, target.getPath()));
		assertArrayEquals(new byte[] { 7, 8 }, Files.readAllBytes(target.toPath()));
		// Each entry in /proc/self/fd links to a file this process has open. None may resolve to
		// the target, which proves the output stream was closed. This check needs a /proc file
		// system, as on Linux.
		for (final File open : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(target.getCanonicalPath(), open.getCanonicalPath());
		}
	}
}
