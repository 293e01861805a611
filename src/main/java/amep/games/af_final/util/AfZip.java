/*
 * Unpacks a zip archive into a directory, streaming each entry through one shared 8 KB buffer and
 * stopping with an IOException at any entry whose canonical path falls outside the destination.
 */
package amep.games.af_final.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip archive.
 */
public class AfZip {
	
	/**
	 * Extracts every entry of the zip at zipPath into destDir, keeping the entries' relative paths
	 * and overwriting existing files.
	 */
	public static void unzip(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		byte[] buf = new byte[8192];
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				String destPath = dest.getCanonicalPath() + File.separator;
				// The trailing separator keeps a sibling such as dest2 from matching dest; files
				// extracted before a rejected entry stay on disk.
				if (!(out.getCanonicalPath() + File.separator).startsWith(destPath)) {
					throw new IOException("Zip entry outside destination: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parents are created because entries need not follow their directory entries.
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						int r;
						while ((r = zin.read(buf)) != -1) os.write(buf, 0, r);
					} finally {
						os.close();
					}
				}
				zin.closeEntry();
			}
		} finally {
			zin.close();
		}
	}
}
