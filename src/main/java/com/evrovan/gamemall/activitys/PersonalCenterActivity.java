/*
 * Shows the current user's avatar and nickname and lets the user rename or replace the avatar.
 * onUploadPhoto opens a dialog whose camera and gallery buttons are bound to listener objects.
 * takePhoto starts the camera with request code 0, pickFromGallery starts a cropping picker with
 * code 1, and cropImage starts a crop with code 2. onActivityResult sends code 0 into cropImage,
 * and sends codes 1 and 2, which return a bitmap in the "data" extra, into uploadPhoto;
 * uploadPhoto uploads when logged in and otherwise starts a login. A receiver for the user-update
 * action lives from onCreate to onDestroy, and the login manager is kept in GameApplication across
 * saved state.
 */
package com.evrovan.gamemall.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.views.NicknameDialog;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.User;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.request2.PortraitUploader;

public class PersonalCenterActivity extends BaseActivity {
    static final String TAG = PersonalCenterActivity.class.getSimpleName();
    LoginManager userManager = LoginManager.getInstance();
    NetworkImageView avatarView;
    Uri photoUri;
    private TextView nameText;
    private PortraitUploader photoUploader;
    private BroadcastReceiver updateReceiver;
    /**
     * Guards onUploadPhoto against opening a second dialog; it is set to false there and is not
     * set back anywhere in this class.
     */
    boolean uploadEnabled = true;

    int loginAttempts = 0;

    /**
     * 注册用户数据更新receiver
     *
     * @param receiver 接收到消息的callback
     */
    private void registerUpdateReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.gamemall.update.user");
        // Highest possible priority, so for an ordered broadcast of this action this receiver is
        // called before receivers with lower priority.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, filter);
    }

    /**
     * 启动个人中心界面
     *
     * @param context activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(intent);
    }


    /**
     * 上传头像
     *
     * @param bitmap 照片bitmap
     */
    void uploadPhoto(final Bitmap bitmap) {
        // The page-view event is sent before the login check, so it is counted even when the
        // upload turns into a login.
        new PageViewTransaction(null, this, "grzx", "grzx_uv_txdj_sqtx").fetch();
        // Both conditions must hold; a logged-in user with a null bitmap also falls into the login
        // branch.
        if (LoginManager.getInstance().isLoggedIn() && bitmap != null) {
            AppLog.info(TAG, "upload photo");
            UserInfo currentUser = LoginManager.getInstance().getCurrentUser();
            // A new uploader is created for each upload and kept in the field, replacing any
            // earlier one.
            photoUploader = new PortraitUploader();
            photoUploader.uploadPortrait(bitmap, currentUser.getSessionKey(), currentUser.getUserId(),
                    new AvatarUploadCallback(PersonalCenterActivity.this, bitmap));
        } else {
            AppLog.info(TAG, "uploadPhoto nologin");
            // The bitmap is handed to the login callback object along with this activity.
            LoginManager.getInstance().login(PersonalCenterActivity.this, new LoginSuccessCallback(PersonalCenterActivity.this, bitmap));
        }
    }

    /**
     * Starts the system crop activity on the given image with request code 2. It asks for a square
     * 150 by 150 result returned inline in the "data" extra, which the code 2 branch of
     * onActivityResult reads; a null uri starts nothing.
     */
    private void cropImage(final Uri uri) {
        AppLog.debug(TAG, "cut uri:" + uri);
        if (uri != null) {
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Fills the avatar and nickname views from the current user; with no current user or no User
     * object nothing changes. A null or blank nickname leaves the existing name text in place.
     * avatarView and nameText must be assigned first.
     */
    final void refreshUserInfo() {
        if (userManager.getCurrentUser() != null) {
            User user = userManager.getCurrentUser().getUser();
            if (user != null) {
                String avatarUrl = user.getPortrait();
                if (avatarUrl != null) {
                    // The default image is set before the URL so the placeholder is shown while
                    // the Volley request loads.
                    avatarView.setDefaultImageResId(R.drawable.no_avatar_icon);
                    avatarView.setImageUrl(avatarUrl, ImageLoaderHolder.getInstance().getImageLoader());
                } else {
                    // With no portrait URL the placeholder is set directly as a local resource.
                    avatarView.setImageResource(R.drawable.no_avatar_icon);
                }
                String nickname = user.getNickname();
                if (nickname != null && !"".equals(nickname.trim())) {
                    nameText.setText(nickname);
                }
            }
        }
    }

    /**
     * 显示上传头像对话框
     */
    private void showUploadDialog() {

        // The dialog is shown before its content is replaced, because an AlertDialog installs its
        // window content during show and would otherwise overwrite the custom layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.upload_photo_alert);
        View view = dialog.getWindow().getDecorView();
        Button camera = (Button) view.findViewById(R.id.take_photo);
        Button gallery = (Button) view.findViewById(R.id.get_gallery);

        camera.setOnClickListener(new AvatarCameraClickListener(this, dialog));
        gallery.setOnClickListener(new AvatarAlbumClickListener(this, dialog));
        // Cancelling the dialog is handled by a separate listener object given this activity.
        dialog.setOnCancelListener(new PersonalCenterCancelListener(this));
    }

    /**
     * 调用系统照相机获取照片
     */
    final void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A MediaStore row is inserted first to get a content uri that the camera writes the
            // full-size photo into. The uri is kept in photoUri because the camera result may
            // carry no uri.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "testing");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "this is description");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("needuri", true);
            // Request code 0; its result is cropped before upload rather than uploaded directly.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the capture intent; only a toast is shown.
            Toast.makeText(this,
                    "没有找到相机",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用图片库获取照片
     */
    final void pickFromGallery() {
        try {
            // A null uri makes buildCropIntent return a content picker that also carries the crop
            // extras, so the chosen image comes back already cropped as a bitmap.
            Intent intent = buildCropIntent(null);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有找到图库应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 创建图片裁切activity
     *
     * @param uri 图片uri
     * @return Intent
     */
    public Intent buildCropIntent(final Uri uri) {

        // With a null uri it builds an ACTION_GET_CONTENT picker for any image type, otherwise a
        // crop intent on the given uri. Both get the same square 150 by 150 inline-bitmap extras
        // as cropImage, plus CONTACT_PORTRAIT.
        Intent intent;
        if (uri == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
        } else {
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("CONTACT_PORTRAIT", true);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        AppLog.info(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 0 is the camera capture, 1 the gallery pick with crop, 2 the crop of the
        // camera photo. Codes 1 and 2 both read the bitmap from the "data" extra; code 0 only
        // forwards a uri to cropImage.
        switch (requestCode) {
            case 0:

                if (resultCode == android.app.Activity.RESULT_OK) {


                    // The uri from the result is preferred; the uri created in takePhoto is used
                    // when the result brings no uri.
                    if (data != null && data.getData() != null) {
                        final Uri uri = data.getData();
                        cropImage(uri);
                    } else if (photoUri != null) {
                        cropImage(photoUri);
                    }
                }
                break;
            case 1:
                if (resultCode == android.app.Activity.RESULT_OK &&
                        data != null) {
                    final Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        uploadPhoto(bitmap);
                    }
                }
                break;
            case 2:
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    Bitmap bitmap = null;
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Same "data" key as code 1, read here through the extras bundle.
                        bitmap = extras.getParcelable("data");

                        if (bitmap != null) {
                            uploadPhoto(bitmap);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_center);

        new PageViewTransaction(null, this, "grzx", "grzx_uv").fetch();
        updateReceiver = new PersonalCenterReceiver(PersonalCenterActivity.this);
        // The receiver stays registered until onDestroy unregisters it.
        registerUpdateReceiver(updateReceiver);

        TextView logo = (TextView) findViewById(R.id.head_logo_text);
        logo.setText(R.string.personal);

        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(this.backClickListener);

        userManager.isLoggedIn();

        // Both views must be found before refreshUserInfo runs, since it writes into them without
        // null checks.
        avatarView = (NetworkImageView) this.findViewById(R.id.my_photo);
        nameText = (TextView) findViewById(R.id.my_name);
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "onDestroy");

        // Only unregistered if it was created, which onCreate does before registering.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Replaces the singleton taken at construction with the manager stored in the application,
        // which onSaveInstanceState and SplashActivity both write.
        userManager = ((GameApplication) getApplication()).getLoginManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The manager is kept in GameApplication rather than in the bundle; onRestoreInstanceState
        // reads it back from there.
        super.onSaveInstanceState(outState);

        ((GameApplication) getApplication()).setLoginManager(userManager);
    }

    public void onSetNick(View view) {
        new PageViewTransaction(null, this, "grzx", "grzx_uv_ncdj").fetch();

        NicknameDialog dialog = new NicknameDialog(this, R.style.myDialogTheme);
        dialog.show();
    }

    public void onUploadPhoto(View view) {
        // Returns at once while the flag stays false after an earlier tap.
        if (uploadEnabled == false) {
            return;
        }

        new PageViewTransaction(null, this, "grzx", "grzx_uv_txdj").fetch();
        // Cleared before the dialog is shown, so repeated taps open only one dialog.
        uploadEnabled = false;
        showUploadDialog();
    }
}
