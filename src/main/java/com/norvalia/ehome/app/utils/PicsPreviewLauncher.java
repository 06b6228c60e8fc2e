/*
 * Opens the image-preview screens by packing the image list, the start index, the counter
 * visibility and, in most methods, a load type into intent extras under shared keys. Every method
 * takes the same path. From an Activity it starts the screen for a result with the given request
 * code. From any other Context it adds FLAG_ACTIVITY_NEW_TASK and starts the screen without a
 * result.
 */
package com.norvalia.ehome.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.ResourceLink;
import com.norvalia.ehome.app.PhotoItem;
import com.norvalia.ehome.app.ui.home.activity.ApplyPicsPreviewActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewDescActivity;
import com.norvalia.ehome.app.ui.home.activity.WeiquanPicsPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicsPreviewLauncher {
    /**
     * Only this method and openPicsPreviewDesc replace the default window animation with a fade
     * after starting for a result.
     */
    public static void openPicsPreview(Context context, ArrayList<String> images, int currentPosition,
            boolean showNumber, int loadType, int requestCode) {
        Intent intent = new Intent(context, PicsPreviewActivity.class);
        intent.putStringArrayListExtra("images_extra_list", images);
        intent.putExtra("images_current_index", currentPosition);
        intent.putExtra("title_visibility", showNumber);
        intent.putExtra("load_type", loadType);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. No result
        // can come back this way, so requestCode is unused on this path.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    
    public static void openApplyPicsPreview(Context context,int loadType, List<PicInfo> picInfos,List<PicInfo> picUrlInfos,
    		List<PicInfo> images, int currentPosition,
            boolean showNumber, int requestCode){
    	Intent intent = new Intent(context, ApplyPicsPreviewActivity.class);
    	// the load type decides which of the three lists is passed on
    	if(loadType == 1){
    		// The cast selects the putExtra overload that takes a Serializable, since List itself
    		// is not Serializable. The list and its elements must be serializable at run time, or
    		// the cast or the delivery fails.
    		intent.putExtra("images_extra_list", (Serializable) picInfos);
    	}else if(loadType == 2){
    		intent.putExtra("images_extra_list", (Serializable) picUrlInfos);
    	}else {
    		// Any load type other than 1 or 2, for example 0 or 3, sends images and ignores the
    		// other two lists.
    		intent.putExtra("images_extra_list", (Serializable) images);
    	}
    	intent.putExtra("images_current_index", currentPosition);
        intent.putExtra("title_visibility", showNumber);
        intent.putExtra("load_type", loadType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    
    /**
     * Unlike the other three launchers, this one puts no load_type extra.
     */
    public static void openWeiquanPicsPreview(Context context, List<ResourceLink> images, int currentPosition,
            boolean showNumber, int requestCode){
    	Intent intent = new Intent(context, WeiquanPicsPreviewActivity.class);
    	intent.putExtra("images_extra_list", (Serializable) images);
    	intent.putExtra("images_current_index", currentPosition);
        intent.putExtra("title_visibility", showNumber);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    
    
    public static void openPicsPreviewDesc(Context context, ArrayList<PhotoItem> images, int currentPosition,
            boolean showNumber, int loadType, int requestCode) {
        Intent intent = new Intent(context, PicsPreviewDescActivity.class);
        // ArrayList is Serializable, so this call resolves to putExtra(String, Serializable)
        // rather than to a parcelable-list extra.
        intent.putExtra("images_extra_list", images);
        intent.putExtra("images_current_index", currentPosition);
        intent.putExtra("title_visibility", showNumber);
        intent.putExtra("load_type", loadType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
