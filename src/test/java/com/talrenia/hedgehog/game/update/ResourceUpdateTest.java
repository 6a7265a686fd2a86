package com.talrenia.hedgehog.game.update;

import static com.talrenia.sheep.entry.DataFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.jalterel.Tiger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A main script asks the started engine for a resource update against a server on 127.0.0.1: the
 * update URL names the list, the list names a file, and the file lands in the data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// The main script asks for an update from the given URL; onUpdate hears its thread, then
	// 'done' or the error.
	private static void startScript() throws IOException {
		write("main.js", ("var game, heard;\n"
				+ "function hs_main(engine) { game = engine; }\n"
				+ "function update(url, queue) {\n"
				+ "  heard = queue;\n"
				+ "  game.getNetAddin().setUpdateURL(url);\n"
				+ "  game.updateResource('Updating', '', 'onUpdate');\n"
				+ "}\n"
				+ "function onUpdate(error) { heard.add(java.lang.Thread.currentThread()); heard.add(error == null ? 'done' : error); }\n")
				.getBytes(StandardCharsets.UTF_8));
		GameApi.getInstance().restart();
	}

	@Test
	public void aScriptsUpdateDownloadsTheListedFileOffTheMainThreadAndCallsItsFunction() throws Exception {
		final byte[] file = "new level data".getBytes(StandardCharsets.UTF_8);
		final String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(file));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/update", exchange -> reply(exchange, (base + "/list").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/list", exchange -> reply(exchange, (base + "/files/#{\"Array\":[{\"file\":\"extra.dat\",\"md5\":\""
				+ md5 + "\"}]}").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/files/extra.dat", exchange -> reply(exchange, file));
		server.start();

		ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).setup();
		GameApi engine = GameApi.getInstance();
		startScript();
		BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
		engine.getScriptRuntime().call("update", base + "/update", heard);

		assertNotSame(Thread.currentThread(), heard.poll(20, TimeUnit.SECONDS));
		assertEquals("done", heard.poll(1, TimeUnit.SECONDS));
		assertArrayEquals(file, Files.readAllBytes(AssetLoader.getDataFile("extra.dat").toPath()));
		controller.pause().stop().destroy();
		server.stop(0);
	}

	@Test
	public void anUpdateWhoseListCannotBeFetchedCallsTheFunctionWithAnError() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update", exchange -> reply(exchange, new byte[0]));
		server.start();
		ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).setup();
		startScript();
		BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
		GameApi.getInstance().getScriptRuntime().call("update", "http://127.0.0.1:" + server.getAddress().getPort() + "/update", heard);

		assertNotNull(heard.poll(20, TimeUnit.SECONDS));
		assertNotEquals("done", heard.poll(1, TimeUnit.SECONDS));
		controller.pause().stop().destroy();
		server.stop(0);
	}
}
