/*
 * Checks that every R reference in the app's main Java sources names a resource that really exists
 * in the packaged app. It walks src/main/java and collects the app-package references into a
 * sorted set. It then resolves each one through the generated R classes by reflection and compares
 * it with what Robolectric's Resources reports for that id. Failures are collected instead of
 * thrown, so a single run reports all of them.
 */
package amep.games.af_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import amep.games.af_final.host.GameLauncher;

import android.content.res.Resources;
import android.util.TypedValue;

/** Every R id the code uses resolves, under its type and name, to a resource in the packaged app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class RTest {
	/**
	 * Group 1 is the dotted qualifier before R and may be empty, group 2 is the resource type and
	 * group 3 is the name. For example, android.R.string.ok gives the prefix "android.".
	 */
	private static final Pattern REF = Pattern.compile("((?:[A-Za-z_][\\w]*\\.)*)R\\.(\\w+)\\.(\\w+)");

	@Test
	public void everyResourceTheCodeUsesResolvesInThePackagedResources() throws Exception {
		TreeSet<String> refs = new TreeSet<String>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (!p.toString().endsWith(".java") || p.getFileName().toString().equals("R.java")) continue;
				Matcher m = REF.matcher(new String(Files.readAllBytes(p), "UTF-8"));
				while (m.find()) {
					String prefix = m.group(1);
					// A bare R.x.y and its fully qualified form become the same key, so the
					// TreeSet holds each reference once.
					if (prefix.isEmpty() || prefix.equals("amep.games.af_final.")) prefix = "amep.games.af_final.";
					else if (!prefix.equals("com.renvatec.")) continue; // android.R and the like
					refs.add(prefix + "R." + m.group(2) + "." + m.group(3));
				}
			}
		}
		// Stops the test from passing vacuously when the scan finds almost nothing.
		assertTrue(refs.size() > 100);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> broken = new ArrayList<String>();
		for (String ref : refs) {
			// For amep.games.af_final.R.string.MainMenu_Thanks this gives ["string",
			// "MainMenu_Thanks"].
			String[] w = ref.substring(ref.lastIndexOf("R.") + 2).split("\\.");
			try {
				// The nested class is loaded by its binary name, such as
				// amep.games.af_final.R$string, and the field is static, hence getInt(null).
				int id = Class.forName(ref.substring(0, ref.lastIndexOf("R.") + 1) + "$" + w[0]).getField(w[1]).getInt(null);
				// The id must map back to the same type and entry name. Resources of type id carry
				// no value, so only the other types are loaded through getValue.
				if (!w[0].equals(res.getResourceTypeName(id)) || !w[1].equals(res.getResourceEntryName(id)))
					broken.add(ref + " is " + res.getResourceName(id));
				else if (!w[0].equals("id")) res.getValue(id, new TypedValue(), true);
			} catch (Exception e) {
				// A missing class or field, or an id that Resources rejects, is recorded here so
				// the loop goes on.
				broken.add(ref + ": " + e);
			}
		}
		// Comparing against "" puts every broken reference into the failure message at once.
		assertEquals("", String.join("\n", broken));
	}
}
