package host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's asset listing made like a phone's: Robolectric lists every file below a folder with
 * its path ("d/w/x.xml" under ""), where a phone lists only the folder's own entries ("d").
 */
@Implements(AssetManager.class)
public class ShadowPhoneAssetManager extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		Set<String> names = new LinkedHashSet<String>();
		for (String entry : ShadowArscAssetManager14.nativeList(ptr, path)) {
			int slash = entry.indexOf('/');
			names.add(slash < 0 ? entry : entry.substring(0, slash));
		}
		return names.toArray(new String[0]);
	}
}
