/*
 * Lists attachment paths and shows each one by its last path segment, with a button whose label
 * depends on whether a file of that name already exists under ehome/download in external storage.
 * A click reads the row position from the button's tag. If that file exists and the path ends in
 * one of the listed document extensions, the click opens FliePreviewActivity; if it does not
 * exist, it starts a download through CommonUtil.startDiaoyanDownload. The public isFinish flag
 * blocks any new download while it is false.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.me.activity.FliePreviewActivity;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentDownloadAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Null until setFiles is called; getCount and getFilePath treat null as empty, but getView and
     * the click handler index the list directly.
     */
    private List<String> files = null;
    private DownloadClickListener clickListener;

    /**
     * Starts true and is set to false when a download begins; while it is false, every download
     * click shows a wait toast and starts nothing.
     */
    public boolean isFinish = true;


    public AttachmentDownloadAdapter(Context context) {
        this.context = context;
    }
    public void setFiles(List<String> files){
        this.files = files;
    }

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getFilePath(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new listener is made on every bind; its constructor ignores the position, and onClick
        // takes the position from the tag set below.
        clickListener = new DownloadClickListener(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.download_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.name_tv);
            viewHolder.downloadView = (TextView)convertView.findViewById(R.id.download_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The shown name is the text after the last "/", for example "a/b/report.pdf" gives
        // "report.pdf"; a path with no "/" is shown whole.
        String[] split = files.get(position).split("/");
        viewHolder.nameView.setText(split[split.length-1]);

        // The file check runs on every bind, so the label switches from download to preview only
        // when the list redraws after the file appears.
        if(isDownloaded(split[split.length-1])){
            viewHolder.downloadView.setText("预览");
        }else {
            viewHolder.downloadView.setText("下载");
        }
        viewHolder.downloadView.setOnClickListener(clickListener);
        // The tag carries the current row's position to the shared listener, because a recycled
        // button may have served another row before.
        viewHolder.downloadView.setTag(position);

        return convertView;
    }

    public String getFilePath(int position){
        return files != null ? files.get(position) : null;
    }

    private boolean isDownloaded(String fileName){
        boolean isExist = false;
        try {
            // Only the file name is checked, so two attachments with the same name in different
            // folders share one downloaded state. Any exception leaves the result false.
            File file = new File(Environment.getExternalStorageDirectory() + "/ehome/download/" + fileName);
            isExist = file.exists();
        }catch (Exception e){
        }
        return isExist;
    }


    public class DownloadClickListener implements View.OnClickListener {
        public DownloadClickListener(int position) {
        }

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            String[] split = files.get(position).split("/");
            if(isDownloaded(split[split.length-1])) {//按钮显示预览
                String filePath = files.get(position);
                // The extension test is a case-sensitive endsWith on the whole path, so
                // "report.PDF" gets the unsupported-format toast.
                if(filePath.endsWith("doc")||filePath.endsWith("docx")||filePath.endsWith("xls")||filePath.endsWith("ppt")||
                        filePath.endsWith("pptx")||filePath.endsWith("pdf")||filePath.endsWith("txt")||filePath.endsWith("wps")||
                        filePath.endsWith("xlsx")){
                    Intent intent = new Intent(context, FliePreviewActivity.class);
                    // The extra carries the path string from the list, not the local file path
                    // checked above.
                    intent.putExtra("fileurl",files.get(position));
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,"该附件格式不支持预览",Toast.LENGTH_SHORT).show();
                }
            }else {
                // While another download runs, the toast asks the user to wait and nothing starts.
                if(!isFinish){
                    Toast.makeText(context,"当前有其他附件在下载,请稍后",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is cleared before the download call, so a second click during the
                // download is refused.
                isFinish = false;
                ArrayList strings = new ArrayList();
                strings.add(files.get(position));
                CommonUtil.startDiaoyanDownload(context, strings);
            }
        }
    }

    class ViewHolder{
        TextView nameView;
        TextView downloadView;
    }
}
