/*
 * Tests the SDK dialogs and the ID validator in a Robolectric activity wired to a StubServer. Each
 * setUp writes random bytes as mgbox.apk into a fresh folder that the server serves, points the
 * download URL at it, presets uid 10001 and collects every game callback code in codes. Tests
 * click views by resource name and wait for codes such as 1001 (login), 1002 (login failed) or
 * 1004 (exit game).
 */
package com.ralvinex.dialog;

import static org.junit.Assert.*;
import static com.ralvinex.Await.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvinex.account.AccountManager;
import com.ralvinex.bean.ApiResponse;
import com.ralvinex.download.DownloadManager;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final List<Integer> codes = new ArrayList<Integer>();
    private StubServer server;
    private Activity activity;
    /**
     * Refilled from seed 7 in every setUp, so the downloaded file can be compared byte for byte.
     */
    private byte[] apk = new byte[200000];
    // FileProvider caches its roots for the whole run, so every test shares one external storage
    private static File external;

    @Before
    public void setUp() throws Exception {
        if (external == null) {
            external = Files.createTempDirectory("external").toFile();
        }
        // Both storage roots point at the shared folder, and the download lands in its Downloads
        // directory.
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath());
        File files = Files.createTempDirectory("files").toFile();
        new Random(7).nextBytes(apk);
        Files.write(new File(files, "mgbox.apk").toPath(), apk);
        // The seed file still comes from stubs/server, so account calls keep working while the
        // files come from the temp folder.
        server = StubServer.start(0, files, new File("stubs/server/seed.txt"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManager.getInstance().init(activity);
        AccountManager.getInstance().init(activity, "http://127.0.0.1:" + server.port());
        PreferenceUtils.setUid(activity, "10001");
        PreferenceUtils.setToken(activity, "t10001");
        PreferenceUtils.setDownloadUrl(activity, "http://127.0.0.1:" + server.port() + "/files/mgbox.apk");
        BaseAnchorImpl.sdkCallback = (code, message) -> codes.add(code);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", id)).performClick();
    }

    /**
     * Pops the next started activity, so each started intent is checked once; it is true only for
     * the APK package MIME type.
     */
    private boolean installerStarted() {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return intent != null && "application/vnd.android.package-archive".equals(intent.getType());
    }

    @Test
    public void downloadDialogDownloadsInstallsAndExits() throws Exception {
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        click(dialog, "tv_download");
        // The download button must end with the exit-game code 1004, after the installer was
        // started.
        waitFor(() -> codes.contains(1004));
        assertTrue(installerStarted());
        assertFalse(dialog.isShowing());
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mgbox.apk");
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void downloadDialogCancelStoresDateOnlyWhenTicked() throws Exception {
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        click(dialog, "tv_cancel");
        waitFor(() -> codes.contains(1004));
        assertFalse(dialog.isShowing());
        // The null default tells an absent key from an empty one: without the tick, nothing is
        // stored.
        assertNull(activity.getSharedPreferences("xy_sdk", 0).getString("notify_date", null));

        dialog = new DownloadDialog(activity);
        dialog.show();
        dialog.checkBox.setChecked(true);
        click(dialog, "tv_cancel");
        // Read right after the click with no waiting, so the value is already stored; it must be
        // eight digits starting with 20.
        assertTrue(activity.getSharedPreferences("xy_sdk", 0).getString("notify_date", "").matches("20\\d{6}"));
    }

    @Test
    public void downloadDialog2DownloadsOnOpenAndCancelCancels() throws Exception {
        DownloadDialog2 dialog = new DownloadDialog2(activity);
        dialog.show();
        // DownloadDialog2 starts downloading as soon as it is shown and closes itself when done,
        // leaving its bar at 100.
        waitFor(() -> !dialog.isShowing());
        assertTrue(installerStarted());
        assertEquals(100, dialog.progressBar.getProgress());

        DownloadDialog2 second = new DownloadDialog2(activity);
        second.show();
        click(second, "tv_cancel");
        // Cancel dismisses the dialog at once, but the task stops later, hence the wait on
        // isDownloading.
        assertFalse(second.isShowing());
        waitFor(() -> !DownloadManager.getInstance().isDownloading(second.taskKey));
    }

    @Test
    public void confirmDialogShowsTextsAndCallsBack() {
        final List<String> clicks = new ArrayList<String>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("内容");
        dialog.setYesButton("好", () -> clicks.add("yes"));
        dialog.setNoButton("不", () -> clicks.add("no"));
        dialog.show();
        click(dialog, "no");
        click(dialog, "yes");
        // The callbacks fire in click order, and the texts land in the views exposed by messageId
        // and yesId.
        assertEquals("[no, yes]", clicks.toString());
        assertEquals("内容", ((TextView) dialog.findViewById(dialog.messageId)).getText().toString());
        assertEquals("好", ((TextView) dialog.findViewById(dialog.yesId)).getText().toString());
    }

    /**
     * Builds a code-0 response carrying status and idcard, then runs the factory's dialog. The
     * dialog is returned only while it is showing, so null means no dialog appeared, and a stale
     * dialog from an earlier call is also skipped.
     */
    private Dialog antiAddiction(int status, int idCard) throws Exception {
        JSONObject data = new JSONObject().put("status", status).put("idcard", idCard);
        new AntiAddictionDialogFactory(activity, new ApiResponse(0, "", data)).createDialog().proceed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void enter(Dialog dialog, String id) {
        ((EditText) dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "anti_addiction_name_edit"))).setText("张三");
        ((EditText) dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "anti_addiction_id_edit"))).setText(id);
        click(dialog, "anti_addiction_ok_btn");
    }

    @Test
    public void antiAddictionBindsValidIdThenLogsInAgain() throws Exception {
        Dialog dialog = antiAddiction(1, 0);
        // The content view is 80% of the display width, truncated: a 320 px display gives 256.
        assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8),
                ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().width);
        // This ID fails the check digit: its first 17 digits sum to 152, and 152 % 11 = 9 selects
        // 3, not 0. So a failure toast shows and the dialog stays open.
        enter(dialog, "110101199003070000");
        assertEquals(activity.getString(ResourceUtils.getIdentifier(activity, "string", "anti_addiction_verify_failed_tip")),
                ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A valid ID reports login 1001, stores idcard 1 and closes the dialog.
        enter(dialog, "11010119900307803X");
        waitFor(() -> codes.contains(1001));
        assertEquals(1, PreferenceUtils.getIdCard(activity));
        assertFalse(dialog.isShowing());
        assertTrue(BaseAnchorImpl.sIsLoginSuccess);
    }

    @Test
    public void antiAddictionCancelAndNoDialogBranches() throws Exception {
        // Status 0 shows no dialog yet still reports login success.
        assertNull(antiAddiction(0, 0));
        waitFor(() -> codes.contains(1001));
        codes.clear();
        // Cancelling at status 2 still logs in and keeps the activity; cancelling at status 1
        // reports 1002 and finishes the activity.
        click(antiAddiction(2, 0), "anti_addiction_cancel_btn");
        waitFor(() -> codes.contains(1001));
        assertFalse(activity.isFinishing());
        codes.clear();
        click(antiAddiction(1, 0), "anti_addiction_cancel_btn");
        waitFor(() -> codes.contains(1002));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idCardRules() {
        // A lowercase x passes (sum 222, 222 % 11 = 2 gives X). A wrong check digit, 30 February
        // and a 17-digit number all fail.
        assertTrue(StringUtils.IDCardValidate("11010119900307803x"));
        assertFalse(StringUtils.IDCardValidate("110101199003078031"));
        assertFalse(StringUtils.IDCardValidate("110101199002300014"));
        assertFalse(StringUtils.IDCardValidate("11010119900307803"));
    }
}
