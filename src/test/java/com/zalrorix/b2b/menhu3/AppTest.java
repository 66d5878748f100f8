package com.zalrorix.b2b.menhu3;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zalrorix.b2b.menhu3.ui.activity.GuideActivity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalServer;

/** Base of the job tests: the replacement server in-process, the app's requests routed to it, a phone to drive the app. */
@RunWith(AppRunner.class)
public abstract class AppTest {

	protected PortalServer server;
	protected Phone phone;
	private ProxySelector direct;

	@Before
	public void startServer() throws Exception {
		// The proxy reads the server's port back through server.port(), so the port the server
		// chose is the one the app reaches.
		server = PortalServer.start(0, messagePort());
		// the app's addresses (127.0.0.1:8088, the weibo hosts) reach this server as through a proxy
		direct = ProxySelector.getDefault();
		// Every URI goes to this one server, whatever its host. The earlier selector is kept in
		// direct and restored in stopServer.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		// their https (weibo hosts) meets the server's own TLS, whose self-signed key only the tests trust
		KeyStore key = KeyStore.getInstance("PKCS12");
		// The path is relative to the working directory, so tests must run from the directory that
		// holds stubs/.
		try (FileInputStream in = new FileInputStream("stubs/server/data/weibo.p12")) {
			key.load(in, "menhu3".toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(key);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only the certificates in this keystore are trusted. The default context and the
		// HttpsURLConnection factory are both replaced, so either way of opening https reaches the
		// server's TLS.
		tls.init(null, trust.getTrustManagers(), null);
		SSLContext.setDefault(tls);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// the app keeps singletons holding the Context of the first test's application
		for (String c : new String[] { "com.zalrorix.android.api.util.BaseUrlControlUtil",
				"com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil", "com.zalrorix.android.db.DataDBUtil",
				"com.zalrorix.android.util.AsyncTaskLoaderImage", "com.zalrorix.android.message.api.MessageManager",
				"com.zalrorix.b2b.menhu3.service.util.BaiduMapUtil", "com.zalrorix.b2b.menhu3.service.helper.CacheServiceHelper" }) {
			// Clearing these singletons keeps one test's application Context out of the next test.
			reset(Class.forName(c));
		}
		// the phone can play the app's sounds (raw/msg when a message arrives on the socket)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		phone = new Phone();
	}

	/** From the launcher's start: waits for the guide of a first start, pages to its end and enters, as the user does. */
	protected void passGuide() {
		// This waits at most 20 settles, and after that the next line expects the guide anyway.
		for (int i = 0; i < 20 && !(phone.current() instanceof GuideActivity); i++) {
			phone.settle();
		}
		ViewPager pager = phone.current(GuideActivity.class).findViewById(R.id.category_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		phone.settle();
		phone.click("but");
	}

	/** Logs in as the seed's demo user (13800000000 / 123456) through the login screen, and comes back. */
	protected void signIn() {
		int depth = phone.depth();
		phone.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		// A successful login closes the login screen and returns to the earlier depth, so a deeper
		// stack means the login screen stayed open.
		if (phone.depth() > depth) {
			throw new AssertionError("login failed: " + phone.toast() + "\n" + phone.screen());
		}
	}

	/** The message socket's port: the app connects to 9088 only; other tests leave that port alone. */
	protected int messagePort() {
		return 0;
	}

	@After
	public void stopServer() {
		phone.close();
		server.stop();
		// The default selector is restored so that later code no longer goes to the stopped
		// server.
		ProxySelector.setDefault(direct);
	}

	private static void reset(Class<?> c) throws Exception {
		for (Field f : c.getDeclaredFields()) {
			// Only static fields whose type is the class itself or a subclass are nulled. A static
			// final instance would make set throw.
			if (Modifier.isStatic(f.getModifiers()) && c.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}
}
