/*
 * Lists attachment paths, each with a button that either downloads or previews the file. getView
 * shows the last path segment and labels the button by whether a file of that name exists in the
 * ehome/download folder on external storage. DownloadClickListener acts on the click. For a
 * downloaded file it opens FliePreviewActivity for office, PDF, WPS and text extensions, and shows
 * a toast for other types. For a missing file it starts CommonUtil.startDiaoyanDownload unless
 * isFinish is false, the one flag shared between clicks and outside code.
 */
package com.norvalia.ehome.app.ui.home.adapter;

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

public class DownloadAdapter extends BaseAdapter {
	private final Context context;
	private List<String> files = null;
	/**
	 * This class sets it to false when a download starts and never sets it to true itself; while
	 * it is false, clicks on rows that are not downloaded only show a toast.
	 */
	public boolean isFinish = true;
	private DownloadClickListener clickListener;

    @Override
    public Object getItem(int pos) {
        return getFileAt(pos);
    }

    public DownloadAdapter(Context context) {
		this.context = context;
	}

	public void setFiles(List<String> files) {
		this.files = files;
	}

	@Override
	public int getCount() {
		return files != null ? files.size() : 0;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A fresh listener is made on each bind; the position passed in is not kept, as onClick
		// reads the row from the view's tag.
		clickListener = new DownloadClickListener(postion);
		DownloadViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_item_layout, null);
			holder = new DownloadViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.actionView = (TextView) convertView.findViewById(R.id.download_tv);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		String filename = files.get(postion);
		// The shown name and the lookup name are the text after the last '/'; for example
		// "a/b/report.pdf" gives "report.pdf", and a path with no '/' is used whole.
		String[] str = filename.split("/");
		holder.nameView.setText(str[str.length - 1]);
		if (isDownloaded(str[str.length - 1])) {
			holder.actionView.setText("预览");
		} else {
			holder.actionView.setText("下载");
		}
		holder.actionView.setOnClickListener(clickListener);
		// The tag is reset on every bind, since a recycled button would otherwise still point at
		// its previous row.
		holder.actionView.setTag(postion);
		return convertView;
	}

	public String getFileAt(int index) {
		// Returns null instead of throwing when no list is set, but still throws for an
		// out-of-range index.
		return files != null ? files.get(index) : null;
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Checks only whether a file with that bare name exists in the download folder, not its size
     * or contents; any exception while building or testing the path counts as not downloaded.
     */
    private boolean isDownloaded(String name) {
		boolean state = false;
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/ehome/download/" + name);
			if ((file.exists())) {
				state = true;
			} else {
				state = false;
			}
		} catch (Exception e) {
			state = false;
		}
		return state;
	}

	class DownloadViewHolder {
		TextView nameView;
		TextView actionView;
	}

	public class DownloadClickListener implements View.OnClickListener {

		public DownloadClickListener(int postion) {
		}

		@Override
		public void onClick(View v) {

			// The tag set in getView is the row position; files must still hold that row, or get
			// throws.
			int position = (Integer) v.getTag();
			String filename = files.get(position);
			String[] str = filename.split("/");
			if (isDownloaded(str[str.length - 1])) {
				String file = files.get(position);
				// The test runs on the full path text with no dot, so "notes.doc" and "x.docx"
				// both preview, while "file.PDF" fails because endsWith is case sensitive.
				if (file.endsWith("doc") || file.endsWith("docx") || file.endsWith("xls") || file.endsWith("ppt")
						|| file.endsWith("pptx") || file.endsWith("pdf") || file.endsWith("txt") || file.endsWith("wps")
						|| file.endsWith("xlsx")) {
					Intent intent = new Intent(context, FliePreviewActivity.class);
					intent.putExtra("fileurl", files.get(position));
					context.startActivity(intent);
				} else {

					Toast.makeText(context, "该附件格式不支持预览", Toast.LENGTH_SHORT).show();
				}

			} else {
				if (!isFinish) {
					Toast.makeText(context, "当前有其他附件在下载,请稍后", Toast.LENGTH_SHORT).show();
					return;
				}
				// Cleared before the download starts, so a second click during it reaches the
				// toast above.
				isFinish = false;
				ArrayList<String> down_arraylist = new ArrayList<String>();
				down_arraylist.add(files.get(position));
				CommonUtil.startDiaoyanDownload(context, down_arraylist);

			}
		}
	}

}
