/*
 * Checks the framework helpers under Robolectric. Each test starts a ConfigServer on a temporary
 * JSON file holding one namespace with a token and three config values. It points
 * MarRemoteConfigImpl at that server through a system property and records listener callbacks in
 * mCalls as "complete" or "failure". Other tests cover per-id storage, the token refresh path, the
 * string and parallel helpers, and the asset and drawable helpers.
 */
package br.com.velranor.framework;

import android.content.Context;
import android.content.Intent;

import br.com.velranor.framework.remote.config.OnRemoteConfigLoadListener;
import br.com.velranor.framework.remote.config.impl.FirebaseRemoteConfigImpl;
import br.com.velranor.framework.remote.config.impl.MarRemoteConfigImpl;
import br.com.velranor.framework.utils.AssetImageGetter;
import br.com.velranor.framework.utils.DrawableCache;
import br.com.velranor.framework.utils.ParallelUtils;
import br.com.velranor.framework.utils.StorageManager;
import br.com.velranor.framework.utils.StringUtils;
import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.sync.InstanceIdService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import configserver.ConfigServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static br.com.velranor.prescricoes.TestUtils.idleUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private static final String NAMESPACE = "br.com.velranor.teste";

    private ConfigServer mServer;
    /**
     * JUnit makes a fresh FrameworkTest for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final OnRemoteConfigLoadListener mListener = new OnRemoteConfigLoadListener() {
        @Override
        public void onComplete() {
            mCalls.add("complete");
        }

        @Override
        public void onFailure() {
            mCalls.add("failure");
        }
    };

    @Before
    public void startServer() throws Exception {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        // The file maps the namespace to its token and to a config object holding a boolean, a
        // number and a string value.
        Files.write(file.toPath(), ("{\"" + NAMESPACE + "\": {\"token\": \"segredo\", "
                + "\"config\": {\"anuncios\": true, \"versao\": 5, \"nome\": \"Prescrições\"}}}").getBytes("UTF-8"));
        mServer = new ConfigServer(0, file);
        System.setProperty(MarRemoteConfigImpl.SERVER_PROPERTY, mServer.getAddress());
    }

    @After
    public void stopServer() {
        mServer.stop();
        // Both properties are cleared so that a server address does not leak into later tests in
        // the same JVM.
        System.clearProperty(MarRemoteConfigImpl.SERVER_PROPERTY);
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
    }

    @Test
    public void remoteConfigurationGivesTheNamespaceValues() throws Exception {
        MarRemoteConfigImpl config = new MarRemoteConfigImpl(NAMESPACE, "segredo", mListener);
        config.fetch();
        // Fetching is asynchronous, so the test waits through idleUntil until the listener has
        // recorded a call.
        idleUntil(() -> !mCalls.isEmpty());

        assertEquals(asList("complete"), mCalls);
        assertTrue(config.getBoolean("anuncios"));
        // A string value is expected to read as false through getBoolean, and the number 5 as the
        // string "5". An absent key is expected to give false and an empty string.
        assertFalse(config.getBoolean("nome"));
        assertEquals("5", config.getString("versao"));
        assertEquals("Prescrições", config.getString("nome"));
        assertFalse(config.getBoolean("ausente"));
        assertEquals("", config.getString("ausente"));
    }

    @Test
    public void remoteConfigurationReportsARefusedTokenOrADownServer() throws Exception {
        // A wrong token is expected to end in failure. After the server stops, a correct token
        // gives a second failure.
        new MarRemoteConfigImpl(NAMESPACE, "errado", mListener).fetch();
        idleUntil(() -> mCalls.size() == 1);
        mServer.stop();
        new MarRemoteConfigImpl(NAMESPACE, "segredo", mListener).fetch();
        idleUntil(() -> mCalls.size() == 2);

        assertEquals(asList("failure", "failure"), mCalls);
    }

    @Test
    public void firebaseConfigurationCompletesAndOnAFailedFetchAlsoFails() throws Exception {
        // The Firebase source is pointed at the same server, with the namespace in the path and
        // the token as a query parameter.
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, mServer.getAddress() + "/" + NAMESPACE + "?token=segredo");
        FirebaseRemoteConfigImpl config = new FirebaseRemoteConfigImpl(mListener);
        config.fetch();
        idleUntil(() -> !mCalls.isEmpty());
        assertEquals(asList("complete"), mCalls);
        assertTrue(config.getBoolean("anuncios"));
        assertEquals("5", config.getString("versao"));

        mCalls.clear();
        mServer.stop();
        // The second fetch runs against the stopped server. It is expected to report complete and
        // then failure, two calls from one fetch.
        config.fetch();
        idleUntil(() -> mCalls.size() == 2);
        assertEquals(asList("complete", "failure"), mCalls);
    }

    @Test
    public void storageManagerKeepsValuesPerDeviceId() {
        Context context = RuntimeEnvironment.getApplication();
        StorageManager storage = new StorageManager(context, "aparelho-1");
        // Each of the three setters is used, but only the boolean is read back.
        storage.setValue("premium", true);
        storage.setValue("premium.days", 30);
        storage.setValue("premium.date", 1700000000000L);

        // A new manager with the same id reads the value, because apply updates the shared
        // in-memory preferences at once. A different id reads the default.
        assertTrue(new StorageManager(context, "aparelho-1").getValue("premium", false));
        assertFalse(new StorageManager(context, "aparelho-2").getValue("premium", false));
    }

    @Test
    public void tokenRefreshReachesSendTokenToServer() {
        // sTokens is static, so it is cleared before the service runs.
        RecordingService.sTokens.clear();
        // Starting the service with the instance-id event intent is expected to reach
        // onTokenRefresh, which sends the current token.
        Robolectric.buildService(RecordingService.class,
                new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT)).create().startCommand(0, 1);

        assertEquals(asList(FirebaseInstanceId.getInstance().getToken()), RecordingService.sTokens);
        assertNotNull(RecordingService.sTokens.get(0));
    }

    /**
     * Records every token passed to sendTokenToServer instead of sending it anywhere.
     */
    public static class RecordingService extends InstanceIdService {
        static final List<String> sTokens = new ArrayList<>();

        @Override
        public void sendTokenToServer(String token) {
            sTokens.add(token);
        }
    }

    @Test
    public void stringUtilsNormalizesAndReadsStreams() {
        // normalize is expected to drop the accents, and toString to read the stream with its line
        // break removed.
        assertEquals("acao antibiotico", StringUtils.normalize("ação antibiótico"));
        assertEquals("ab", StringUtils.toString(new ByteArrayInputStream("a\nb".getBytes())));
    }

    @Test
    public void parallelUtilsKeepsInputOrderAndReportsAThrowingProcessor() throws Exception {
        // With inputs 3, 1 and 2, doubling gives 6, 2 and 4, in input order.
        List<Integer> doubled = ParallelUtils.processInputs(asList(3, 1, 2), new ParallelUtils.OnProcessInput<Integer, Integer>() {
            @Override
            public Integer process(Integer input) {
                return input * 2;
            }
        });
        assertEquals(asList(6, 2, 4), doubled);

        try {
            // For 1 then 0, 10 / 1 gives 10 but 10 / 0 throws ArithmeticException. processInputs
            // is expected to pass that on as the cause of an ExecutionException.
            ParallelUtils.processInputs(asList(1, 0), new ParallelUtils.OnProcessInput<Integer, Integer>() {
                @Override
                public Integer process(Integer input) {
                    return 10 / input;
                }
            });
            fail("expected ExecutionException");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof ArithmeticException);
        }
    }

    @Test
    public void assetImageGetterGivesADrawableOrNull() {
        AssetImageGetter getter = new AssetImageGetter(RuntimeEnvironment.getApplication().getAssets());
        android.graphics.drawable.Drawable face = getter.getDrawable("face.jpg");
        // An existing asset gives a drawable with a non-empty size. A missing asset gives null
        // instead of throwing.
        assertTrue(face.getBounds().width() > 0 && face.getBounds().height() > 0);
        assertNull(getter.getDrawable("inexistente.png"));
    }

    @Test
    public void drawableCacheSharesADrawableUntilCleared() {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        android.graphics.drawable.Drawable first = DrawableCache.get(resources, R.mipmap.ic_developer);
        // Repeated gets for one resource id return the same instance until clear, after which a
        // new one is made.
        assertSame(first, DrawableCache.get(resources, R.mipmap.ic_developer));
        DrawableCache.clear();
        assertNotSame(first, DrawableCache.get(resources, R.mipmap.ic_developer));
    }
}
