/*
 * Checks MainActivity's home screen: the colour dialog's rows and the extras they pass to
 * EditActivity, the buttons' target screens, the work done at creation, and the storage permission
 * flow. start grants both storage permissions, builds the activity and drains the main looper. The
 * permission tests build the activity without that grant.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.PreferenceUtils;
import pub.devrel.easypermissions.AppSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The grant must come before setup, because without it the activity asks for storage, as
     * startAsksForStorageUntilGranted shows.
     */
    private static MainActivity start() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String next(MainActivity activity) {
        // Robolectric removes the intent it returns, so successive calls see each started screen
        // once and in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void colourThirdRowOpensTheEditorLandscapeWithAStyleColour() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The expected colour below is computed from the count read after launch, so any increment
        // made by the launch itself is included.
        for (int i = 0; i < 3; i++) {
            PreferenceUtils.addHomeStartCount(context);
        }
        MainActivity activity = start();
        activity.findViewById(R.id.main_btn_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1.25f, intent.getFloatExtra("extra_key_style_ratio", 0), 0f);
        int[] colours = activity.getResources().getIntArray(R.array.style_colors);
        // The index is (count % 15) * 5: a count of 4 picks colours[20], and a count of 15 wraps
        // round to colours[0].
        assertEquals(colours[(PreferenceUtils.getHomeStartCount(context) % 15) * 5],
                intent.getIntExtra("extra_key_style_color", 0));
    }

    @Test
    public void firstColourIsIndexOneNotZero() {
        MainActivity activity = start();
        activity.findViewById(R.id.main_btn_color).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1f, intent.getFloatExtra("extra_key_style_ratio", 0), 0f);
        assertEquals(activity.getResources().getIntArray(R.array.style_colors)[1],
                intent.getIntExtra("extra_key_style_color", 0));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = start();
        // Each click is checked right after it, because next() consumes the started intent.
        activity.findViewById(R.id.main_btn_mycreation).performClick();
        assertEquals(MyWorkActivity.class.getName(), next(activity));
        activity.findViewById(R.id.main_btn_myphoto).performClick();
        assertEquals(SearchCategoryActivity.class.getName(), next(activity));
        activity.findViewById(R.id.main_btn_community).performClick();
        assertEquals(CommunityActivity.class.getName(), next(activity));
    }

    @Test
    public void createRegistersTheAuthorSetsTheLanguageAndCopiesTheDatabase() throws Exception {
        MainActivity activity = start();
        assertEquals("other", FirebaseUtil.LANGUAGE);
        assertTrue(PreferenceUtils.getUserUUID(activity).length() > 0);
        // The database copy finishes off the main thread, so this polls up to 100 times at 50 ms
        // (about 5 s) and idles the main looper each time until the stored version reaches 1.
        for (int i = 0; i < 100 && PreferenceUtils.getRoomDBVersion(activity) != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, PreferenceUtils.getRoomDBVersion(activity));
        assertTrue(activity.getDatabasePath("db_room_photo").length() > 0);
    }

    @Test
    public void startAsksForStorageUntilGranted() {
        // Nothing is granted here, so setup requests the permissions with request code 255.
        MainActivity asked = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shadowOf(asked).getLastRequestedPermission());
        assertEquals(255, shadowOf(asked).getLastRequestedPermission().requestCode);

        MainActivity granted = start();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void deniedStorageClosesOrSendsToSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // a plain denial (the app may ask again) closes the screen
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        activity.onRequestPermissionsResult(255, perms, new int[]{-1, -1});
        assertTrue(activity.isFinishing());

        // "don't ask again" opens the app settings dialog, and coming back closes the screen
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a rationale for either permission, the same denied result leaves the activity
        // open until the settings request returns.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], false);
        second.onRequestPermissionsResult(255, perms, new int[]{-1, -1});
        assertTrue(!second.isFinishing());
        // Result code 0 is Activity.RESULT_CANCELED, with no data.
        second.onActivityResult(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, 0, null);
        assertTrue(second.isFinishing());
    }
}
