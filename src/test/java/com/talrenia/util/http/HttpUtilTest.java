package com.talrenia.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HttpUtil against a server on 127.0.0.1: form post, text, file download with progress. */
public class HttpUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	private final byte[] file = new byte[3000];

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes the form body back
		server.createContext("/form", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			reply(exchange, 200, ("got " + body).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/text", exchange -> reply(exchange, 200, "12\n34".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/files/a.bin", exchange -> reply(exchange, 200, file));
		server.createContext("/missing", exchange -> reply(exchange, 404, "no".getBytes(StandardCharsets.UTF_8)));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body)
			throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsFormGetsTextAndDownloadsWithProgress() throws Exception {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("pkg", "com.jalterel é");
		final List<String> results = new ArrayList<String>();
		HttpUtil.postForm(base + "/form", form, (code, result) -> results.add(code + ":" + result));
		assertEquals("1:got pkg=com.jalterel+%C3%A9", results.get(0));

		assertEquals("1234", HttpUtil.getText(base + "/text").toString());

		File target = new File(tmp.getRoot(), "cache/a.bin");
		final List<int[]> progress = new ArrayList<int[]>();
		assertTrue(HttpUtil.downloadFile(base + "/files/a.bin", target, new DownloadListener() {
			public void onProgress(int downloaded, int total) {
				progress.add(new int[] { downloaded, total });
			}

			public void onError(String error) {
				progress.add(null);
			}
		}));
		assertArrayEquals(file, Files.readAllBytes(target.toPath()));
		int[] last = progress.get(progress.size() - 1);
		assertEquals(file.length, last[0]);
		assertEquals(file.length, last[1]);
		assertEquals("a.bin", HttpUtil.getFileName(base + "/files/a.bin?v=2"));
		File cached = new File(tmp.getRoot(), "img/a.bin");
		assertTrue(HttpUtil.downloadToFile(cached, base + "/files/a.bin"));
		assertArrayEquals(file, Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void failedStatusesAreReported() throws Exception {
		final List<String> results = new ArrayList<String>();
		HttpUtil.postForm(base + "/missing", new HashMap<String, String>(), (code, result) -> results.add(code + ":" + result));
		assertEquals("0:post failed, httpStatusCode=404", results.get(0));
		assertNull(HttpUtil.getText(base + "/missing"));
		File target = new File(tmp.getRoot(), "b.bin");
		assertFalse(HttpUtil.downloadToFile(target, base + "/missing"));
		assertFalse(target.exists());
		final List<String> errors = new ArrayList<String>();
		assertFalse(HttpUtil.downloadFile(base + "/missing", target, new DownloadListener() {
			public void onProgress(int downloaded, int total) {
			}

			public void onError(String error) {
				errors.add(error);
			}
		}));
		assertEquals(1, errors.size());
	}
}
