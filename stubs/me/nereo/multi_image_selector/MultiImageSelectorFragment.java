// Small working replacement for nereo multi-image-selector's MultiImageSelectorFragment (not
// served), the image grid inside the app's own pickphoto.MultiImageSelectorActivity. It shows the
// device's images (MediaStore, newest first), after a camera cell when "show_camera" is set. In
// single mode ("select_count_mode" 0) a tap reports onSingleImageSelected; in multi mode (1) taps
// toggle a check mark, up to "max_select_count", reporting onImageSelected / onImageUnselected,
// starting from "default_result". The camera cell takes a picture into a new file and reports
// onCameraShot. The hosting activity is the Callback.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorFragment extends Fragment {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    private static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 100;

    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private Callback callback;
    private int maxCount = 9;
    private int mode = 1;
    private boolean showCamera = true;
    private File cameraFile;
    private GridAdapter adapter;

    public interface Callback {

        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof Callback)) {
            throw new IllegalStateException("The activity must implement MultiImageSelectorFragment.Callback");
        }
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            maxCount = args.getInt(EXTRA_SELECT_COUNT, maxCount);
            mode = args.getInt(EXTRA_SELECT_MODE, mode);
            showCamera = args.getBoolean(EXTRA_SHOW_CAMERA, showCamera);
            ArrayList<String> defaults = args.getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST);
            if (mode != MODE_SINGLE && defaults != null) {
                selected.addAll(defaults);
            }
        }
        loadImages();
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new GridAdapter(inflater.getContext());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePicture();
                } else {
                    onImageTapped(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        return grid;
    }

    /**
     * Every device image goes into one grid. The library's fragment also groups the images by
     * folder and offers a folder chooser for showing one album at a time, and this stub has no
     * such chooser.
     */
    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // No permission to read the images: the grid shows the camera cell alone.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void onImageTapped(String path) {
        if (mode == MODE_SINGLE) {
            callback.onSingleImageSelected(path);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
            callback.onImageUnselected(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
            callback.onImageSelected(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getActivity().getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && cameraFile.exists()) {
            callback.onCameraShot(cameraFile);
        } else {
            cameraFile.delete();
        }
        cameraFile = null;
    }

    private final class GridAdapter extends BaseAdapter {

        private final Context context;

        GridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (100 * context.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            if (showCamera && position == 0) {
                TextView camera = new TextView(context);
                camera.setText("拍摄照片");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF333333);
                cell.addView(camera, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = (String) getItem(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage("file://" + path, image);
            } else {
                image.setImageBitmap(thumbnail(path, size));
            }
            if (mode != MODE_SINGLE) {
                TextView check = new TextView(context);
                boolean on = selected.contains(path);
                check.setText(on ? "✓" : "");
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(on ? 0xAA2196F3 : 0x66000000);
                int mark = (int) (24 * context.getResources().getDisplayMetrics().density);
                cell.addView(check, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
            }
            return cell;
        }

        private Bitmap thumbnail(String path, int size) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (size > 0 && (options.outWidth / (sample * 2) >= size || options.outHeight / (sample * 2) >= size)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
