/*
 * Hosts an image-picking grid fragment and returns the chosen paths, or a cropped image, to the
 * calling activity. onCreate reads the limit, mode, camera flag, crop sizes and preselected paths
 * from the Intent and passes them to the fragment in a Bundle. The fragment then reports picks,
 * unpicks, single picks and camera shots through the Callback methods. selectedPaths is the shared
 * state: the callbacks add and remove entries, and the toolbar's right button is enabled only
 * while the list is non-empty and returns it as EXTRA_RESULT. In single mode a pick is sent to the
 * system crop activity instead, and its result Intent is passed straight back.
 */
package com.norvalia.ehome.app.ui.other.pickphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

public class MultiImageSelectorActivity extends AppCompatActivity implements MultiImageSelectorFragment.Callback{

    /**
     * Key of the ArrayList of file paths in the result Intent.
     */
    public final static String EXTRA_RESULT = "select_result";

    public final static String EXTRA_SELECT_COUNT = "max_select_count";

    public final static String EXTRA_SELECT_MODE = "select_count_mode";

    public final static String EXTRA_SHOW_CAMERA = "show_camera";
    public final static String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    public final static int MODE_SINGLE = 0;
    public final static int MODE_MULTI = 1;

    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private final static int REQUEST_CROP = 2;

    /**
     * The crop values default to -1 when the caller supplies none and are passed unchanged to the
     * crop Intent.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    private int maxSelectCount; //最大选择数
    /**
     * 已选照片集合
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Stays -1 until onCreate reads the mode; onCameraShot ignores a shot when the mode is neither
     * single nor multi.
     */
    int selectMode = -1; //选择类型
    Toolbar toolbar;
    TextView titleView;
    TextView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default);
        toolbar= (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView= (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("照片");
        rightView = (TextView) findViewById(R.id.toolbar_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("完成");

        Intent intent = getIntent();

        // A caller that gives no limit gets 9.
        maxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);//默认多选类型
        aspectX = intent.getIntExtra("aspectX", -1);
        aspectY = intent.getIntExtra("aspectY", -1);
        outputX = intent.getIntExtra("outputX", -1);
        outputY = intent.getIntExtra("outputY", -1);

        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        // Preselection is honoured only in multi mode; in single mode the list starts empty.
        if (selectMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", selectMode);
        bundle.putBoolean("show_camera", showCamera);
        // The fragment receives the same list object this activity later adds to and removes from.
        bundle.putStringArrayList("default_result", selectedPaths);

        Fragment fragment = Fragment.instantiate(this,
                MultiImageSelectorFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.image_grid, fragment).commit();

        // The done button starts enabled only when preselected paths exist. Both branches set the
        // same label.
        if(selectedPaths!=null&&selectedPaths.size()>0){
            rightView.setText("完成");
            rightView.setEnabled(true);
        }else{
            rightView.setText("完成");
            rightView.setEnabled(false);
        }
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is checked again here, so a click with nothing selected does nothing.
                if(selectedPaths!=null&&selectedPaths.size()>0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 编辑
     */
    @Override
    public void onSingleImageSelected(String path){
        File file = new File(path);
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 塞进去FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(FileProvider.getUriForFile(this, "com.norvalia.ehome.app.fileProvider", file),"image/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file),"image/*");
            }
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);//输出图片大小
            intent.putExtra("outputY", outputY);
            // Asks the crop activity to return the image data in its result Intent, which
            // onActivityResult forwards as is. Unlike the camera path, face detection is left on
            // here.
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", false);
            startActivityForResult(intent, REQUEST_CROP);

    }

    @Override
    public void onImageSelected(String image) {
        // The contains check keeps duplicates out, so the list keeps each path once, in selection
        // order.
        if(!selectedPaths.contains(image)) {
            selectedPaths.add(image);
        }
        if(selectedPaths.size()>0){
            rightView.setText("完成");
            if(!rightView.isEnabled())
                rightView.setEnabled(true);
        }
    }

    @Override
    public void onImageUnselected(String image) {
        // The label is the same in every branch. Only an empty list changes state, by disabling
        // the button.
        if(selectedPaths.contains(image)) {
            selectedPaths.remove(image);
            rightView.setText("完成");
        }else{
            rightView.setText("完成");
        }
        if(selectedPaths.size()==0){
            rightView.setText("完成");
            rightView.setEnabled(false);
        }
    }

    @Override
    public void onCameraShot(File image) {
        // A null shot is ignored.
        if(image != null) {
            if(selectMode== MODE_SINGLE) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 塞进去FLAG_GRANT_READ_URI_PERMISSION
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.norvalia.ehome.app.fileProvider", image),"image/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(image),"image/*");
                }
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
                intent.putExtra("outputX", outputX);//输出图片大小
                intent.putExtra("outputY", outputY);
                intent.putExtra("return-data", true);
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, REQUEST_CROP);
            }else if(selectMode==MODE_MULTI){
                Intent data = new Intent();
                selectedPaths.add(image.getAbsolutePath());
                data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
                setResult(RESULT_OK, data);

                // Asks the media scanner to index the new file so that it appears in the device
                // gallery.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
                finish();

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow always reports RESULT_CANCELED, even when paths are selected.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop that returned data is forwarded. A cancelled crop leaves this
        // activity open so the user can pick again.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            try {
                setResult(RESULT_OK, data); //剪辑完成，把剪辑好的文件传递回去
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
