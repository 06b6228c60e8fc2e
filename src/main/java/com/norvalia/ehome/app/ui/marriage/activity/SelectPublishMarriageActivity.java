/*
 * Screen where the user picks one photo, either by shooting it with the system camera or by
 * choosing a single image in an album picker, then hands its path to PublishMarriageActivity and
 * closes. On API 23 and later the camera and album buttons first check the runtime permission. If
 * it is missing they request it, and onRequestPermissionsResult either resumes takePhoto or
 * openAlbum or shows a dialog that closes the screen. The camera target file lives in
 * cameraImageFile, which is saved and restored with instance state because the camera result
 * itself carries no path.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.norvalia.ehome.app.PhotoFileUtils;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

public class SelectPublishMarriageActivity extends BaseWorkerActivity {
    private List<String> selectedPaths;
    /**
     * Request codes that tell the two permission requests and the two activity results apart; they
     * must stay distinct.
     */
    private static final int requestStoragePermission = 1,requestCameraPermission = 2,requestCapture = 3,requestAlbum = 4;

    /**
     * File the camera app is told to write into. It is set in takePhoto just before launching and
     * read in onActivityResult, and it is null until a capture starts.
     */
    private File cameraImageFile;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_publish_marriage;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
    /**
     * Passing 0 gives the next screen no enter animation and plays only this screen's modal exit;
     * the call must follow finish to affect that transition.
     */
    @OnClick(R.id.ivClose)
    public void closeActivity() {
        finish();
        overridePendingTransition(0,R.anim.activity_modal_exit);
    }
    @OnClick(R.id.ivCamera)
    public void doCamera() {
        // Below API 23 permissions are granted at install, so the check is skipped. When a request
        // is made, the method returns and takePhoto runs later from onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCameraPermission);
                return;
            }
        }
        takePhoto();
    }
    private void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app handles image capture, so the user is shown a toast instead.
        if(intent.resolveActivity(getPackageManager()) != null){
            cameraImageFile = PhotoFileUtils.createImageFile(this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.norvalia.ehome.app.fileProvider", cameraImageFile));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            }
            startActivityForResult(intent, requestCapture);
        }else{
            showToast("没有发现系统相机");
        }
    }

    @OnClick(R.id.ivPicture)
    public void goAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestStoragePermission);
                return;
            }
        }
        openAlbum();
    }
    /**
     * Opens the picker without its camera tile and in single-selection mode; the chosen path comes
     * back under requestAlbum.
     */
    private void openAlbum(){
        // 启动MultiImageSelectorActivity
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, requestAlbum);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the close button, so it gets the same exit animation.
        closeActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be recreated while the camera app is in front; without this,
        // cameraImageFile would be null on return and the capture would be ignored.
        if (cameraImageFile != null) {
            outState.putString("cameraImageFile", cameraImageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key as onSaveInstanceState; when it is absent the field is left unchanged.
        String path = savedInstanceState.getString("cameraImageFile");
        if (path != null) {
            cameraImageFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results do nothing and leave this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestAlbum) {
                // 获取返回的图片列表
                selectedPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Intent intent = new Intent(this, PublishMarriageActivity.class);
                // The cast selects the Serializable overload of putExtra; "mSelectPath" is the key
                // the publish screen receives the paths under.
                intent.putExtra("mSelectPath", (Serializable) selectedPaths);
                startActivityWithFade(intent);
                // Finishing here means leaving the publish screen does not return to this picker.
                finish();
            }
            if(requestCode == requestCapture) {
                // Guards against a capture result arriving after the path was lost.
                if(cameraImageFile != null) {
                    selectedPaths = new ArrayList<>();
                    // Asks the media scanner to index the new photo so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(cameraImageFile)));
                    Intent intent = new Intent(this, PublishMarriageActivity.class);
                    // The list passed on always holds exactly one path, the captured photo.
                    selectedPaths.add(cameraImageFile.getAbsolutePath());
                    intent.putExtra("mSelectPath",(Serializable)selectedPaths);
                    startActivityWithFade(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the permission request was interrupted, so nothing is
        // resumed.
        if (grantResults.length == 0) return;
        if(requestCode == requestCameraPermission) {
            // Only the first entry is checked because each request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else{
                // On denial, a dialog tells the user to enable the permission, and its button
                // closes this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        R.style.MyAlertDialogStyle2);
                builder.setMessage("没有获取到访问相机的权限，请到权限管理中设置");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        closeActivity();
                    }
                });
                builder.show();
            }
        }
        // Same pattern as the camera case: on a grant the album opens, and on a denial the dialog
        // closes the screen.
        if(requestCode == requestStoragePermission) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        R.style.MyAlertDialogStyle2);
                builder.setMessage("没有获取到访问相册的权限，请到权限管理中设置");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        closeActivity();
                    }
                });
                builder.show();
            }
        }
    }
}
