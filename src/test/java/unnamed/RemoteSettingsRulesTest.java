package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the SDK's remote settings rest on: Umeng's {key=value} values and the config zip. */
public class RemoteSettingsRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void paramsKeepEverythingAfterTheFirstEqualsAndSkipTextOutsideBraces() {
		Map<String, String> map = ParamParser.parseParams(
				" noise {admob=ca-app=1} between { fb = 42 }{broken}tail ");
		assertEquals("ca-app=1", map.get("admob"));
		assertEquals("42", map.get("fb"));
		assertEquals(2, map.size());
	}

	@Test
	public void blankParamsGiveAnEmptyMap() {
		assertTrue(ParamParser.parseParams("   ").isEmpty());
		assertTrue(ParamParser.parseParams(null).isEmpty());
	}

	@Test
	public void unzipReturnsTheFileNamesItWrote() throws Exception {
		File zip = zip("config.json", "img/a.png");
		File out = tmp.newFolder("out");
		assertEquals("config.json,a.png", ResourceUtils.unzip(zip, out));
		assertTrue(new File(out, "img/a.png").isFile());
	}

	@Test
	public void unzipRefusesAnEntryThatWouldEscapeTheFolder() throws Exception {
		File zip = zip("ok.txt", "../evil.txt");
		File out = tmp.newFolder("out");
		assertNull(ResourceUtils.unzip(zip, out)); // the unzip fails as a whole
		assertFalse(new File(out.getParentFile(), "evil.txt").exists());
	}

	private File zip(String... names) throws Exception {
		File f = tmp.newFile();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			for (String n : names) {
				z.putNextEntry(new ZipEntry(n));
				z.write(n.getBytes("UTF-8"));
				z.closeEntry();
			}
		}
		return f;
	}
}
