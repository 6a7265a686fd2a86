/*
 * Checks the app's own signing certificate against an expected value read from a bundled XML
 * asset. show2 parses the asset's PackageName texts into signatureList and then starts a thread
 * running run(). run() compares the first listed value with the first signature reported by the
 * package manager and passes the result to entry.setPaused. If finishOnMismatch is set and the two
 * differ, the activity finishes and the process is killed.
 */
package com.talrenia.horse.kangaroo.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import com.talrenia.horse.kangaroo.AdComponentBase;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignatureChecker extends AdComponentBase implements Runnable {
	/**
	 * Off by default, so a mismatch is only passed to setPaused; set it before show2 so that run()
	 * sees it.
	 */
	public static boolean finishOnMismatch = false;
	public static boolean checked = false;
	private List signatureList;

	/**
	 * Loads the expected signature stored for this application and runs the
	 * check on a separate thread.
	 */
	@Override
	public final void show2() {
		try {
			// If this throws, signatureList stays null and run() fails inside its try, so no
			// comparison is made.
			InputStream in = AssetLoader.openStreamAt(AssetLoader.keys[1], AssetLoader.parts[14]);
			signatureList = parseSignatures(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Retrieve current signature and compare it to the expected one. If not
	 * equal and finishOnMismatch is set, finish the application.
	 */
	@Override
	public void run() {
		try {
			if (signatureList.size() != 0) {
				String originalSignature = (String) signatureList.get(0);
				PackageManager manager = entry.getPackageManager();
				PackageInfo info = manager.getPackageInfo(entry.getPackageName(),
						PackageManager.GET_SIGNATURES);

				// Only the first listed value and the first certificate are compared.
				// toCharsString gives hex text, so the asset value must match it exactly, and
				// setPaused receives true when they match.
				Signature curSignature = info.signatures[0];
				String signature = curSignature.toCharsString();
				boolean isPause = signature.equals(originalSignature);
				entry.setPaused(isPause);
				if (finishOnMismatch && !isPause) {
					entry.finish();
					Process.killProcess(Process.myPid());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final String getAdName() {
		return null;
	}

	@Override
	public final void onEvent(Object data) {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void load() {
	}

	/**
	 * Collects the text of every PackageName child, matched case-insensitively, under every App
	 * element. A parse failure returns whatever was collected so far, possibly an empty list. An
	 * empty PackageName element throws at getFirstChild and stops parsing there.
	 */
	private static List parseSignatures(InputStream in) {
		List packagelist = new ArrayList();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Reject DOCTYPE declarations so no external entities are resolved.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignore) {
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			Element root = db.parse(in).getDocumentElement();

			NodeList appList = root.getElementsByTagName("App");

			for (int i = 0; i < appList.getLength(); i++) {
				Element element = (Element) appList.item(i);
				NodeList nodeList = element.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node childNode = nodeList.item(j);
					if (childNode.getNodeType() == Node.ELEMENT_NODE
							&& "PackageName".equalsIgnoreCase(childNode.getNodeName())) {
						String appname = childNode.getFirstChild().getNodeValue();
						packagelist.add(appname);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packagelist;
	}
}
