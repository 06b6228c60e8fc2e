/*
 * Supplies ListView rows for a list of comments. Each row shows the author's avatar, nickname,
 * relative creation time and emoji-rendered content, followed by the replies, which are built by
 * hand into a LinearLayout. Row views are recycled through a ViewHolder kept in the view tag. The
 * reply container keeps the List instance it last rendered in its own tag, so scrolling back to a
 * row does not rebuild its replies. Tapping a reply calls the OnReplyClickListener with the parent
 * comment id and the reply author's id and nickname.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.CommentBean;
import com.norvalia.ehome.app.ReplyBean;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RoundImageView;

import java.util.List;

/**
 * Eplan评论适配器
 */

public class EplanCommentAdapter extends BaseAdapter {

    Context context;
    List<CommentBean> comments;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private RecyclerCallback itemClickListener;

    public void setItemClickListener(RecyclerCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public EplanCommentAdapter(Context context, List<CommentBean> comments) {
        this.context = context;
        this.comments = comments;

        // getInstance only returns the shared loader; it must have been set up with
        // ImageLoader.init before displayImage is called, or that call throws.
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_me);
        // Emojis are loaded once here so that parseExpression in getView can turn the expressions
        // in comment and reply text into images.
        EmojiManager.getInstance().loadEmojis(context);
    }

    public int getCount() {
        // A null list gives zero rows, so getComment and getView are never reached for it.
        return comments == null ? 0 : comments.size();
    }

    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentBean getComment(int position) {
        return comments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // Recycled rows carry the ViewHolder set in the branch below; the cast assumes every
            // convertView came from this adapter's own layout.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_eplan_comment_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        CommentBean bean = getComment(position);

        //评论头像
        imageLoader.displayImage(UrlUtils.resolveUrl(bean.getHeadUrl()), viewHolder.ivCommentHead, displayOptions);
        //评论名字
        viewHolder.tvCommentName.setText(bean.getNickName());
        //评论时间
        String time = DisPlayTimeUtil.formatRelativeDateTime(bean.getCreateTime());
        viewHolder.tvCommentTime.setText(time);

        // 评论内容
        String commentData = bean.getContent();
        SpannableString msp = EmojiManager.getInstance().parseExpression(context, commentData);
        viewHolder.tvCommentContent.setText(msp);

        List<ReplyBean> replys = bean.getReplyList();
        if (replys == null || replys.size() <= 0) {
            viewHolder.llReplyList.setVisibility(View.GONE);
        } else {
            viewHolder.llReplyList.setVisibility(View.VISIBLE);
            // The tag holds the reply list last rendered into this container, and the check
            // compares by identity. The container is rebuilt only when the row gets a different
            // List object, so changes made inside the same list leave the old reply views in
            // place.
            List<ReplyBean> beans = (List<ReplyBean>) viewHolder.llReplyList.getTag();
            if (beans == null || beans != replys) {
                viewHolder.llReplyList.setTag(replys);
                viewHolder.llReplyList.removeAllViews();
                // Walking backwards while inserting at index 0 keeps list order: for replies A, B,
                // C the container becomes [C], then [B, C], then [A, B, C].
                for (int i = replys.size() - 1; i >= 0; i--) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.layout_eplan_reply, null);
                    RoundImageView ivHead = (RoundImageView) view.findViewById(R.id.ivCommentHead);
                    TextView tvCommentName = (TextView) view.findViewById(R.id.tvUserNickName);
                    TextView tvTime = (TextView) view.findViewById(R.id.tvCommentTime);
                    TextView tvCommentContent = (TextView) view.findViewById(R.id.tvCommentContent);

                    final ReplyBean replyBean = replys.get(i);
                    //回复人的头像
                    imageLoader.displayImage(UrlUtils.resolveUrl(replyBean.getHeadUrl()), ivHead, displayOptions);
                    //回复人的名字（昵称先转义，避免被当作HTML解析）
                    String fromUserNickNameStr = "<font color='#808080'>"
                            + TextUtils.htmlEncode(String.valueOf(replyBean.getFromUserNickName())) + "</font>";
                    String replyStr = "<font color='#1d1d1d'> 回复 </font>";
                    String toUserNickNameStr = "<font color='#808080'>"
                            + TextUtils.htmlEncode(String.valueOf(replyBean.getToUserNickName())) + "</font>";
                    // String.valueOf turns a null nickname into the text 'null'. Because the names
                    // are escaped, only the fixed font tags are read as markup by Html.fromHtml.
                    tvCommentName.setText(Html.fromHtml(fromUserNickNameStr + replyStr + toUserNickNameStr));
                    //回复时间
                    tvTime.setText(DisPlayTimeUtil.formatRelativeDateTime(replyBean.getCreateTime()));
                    //回复内容
                    tvCommentContent.setText(EmojiManager.getInstance().parseExpression(context, replyBean.getContent()));
                    viewHolder.llReplyList.addView(view, 0);

                    // Held as finals for the click listener below; the reply's author is passed in
                    // the toUserId and toUserNickName slots of onReplyClick.
                    final String commentId = bean.getCommentId();
                    final String fromUserId = replyBean.getFromUserId();
                    final String fromUserNickName = replyBean.getFromUserNickName();


                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The field is read at click time, so a listener set after the rows
                            // were built still receives taps.
                            if (replyClickListener != null) {
                                replyClickListener.onReplyClick(commentId, fromUserId, fromUserNickName);
                            }
                        }
                    });
                }
            }
        }

        bean.getPraiseCount();

        return convertView;
    }

    /**
     * Null until setOnReplyClickListener is called; until then, taps on replies are ignored.
     */
    private OnReplyClickListener replyClickListener;

    public interface OnReplyClickListener {
        public void onReplyClick(String commentId, String toUserId, String toUserNickName);
    }

    public void setOnReplyClickListener(OnReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    static class ViewHolder {

        @BindView(R.id.ivCommentHead)
        ImageView ivCommentHead;
        @BindView(R.id.tvCommentName)
        TextView tvCommentName;
        @BindView(R.id.tvCommentTime)
        TextView tvCommentTime;
        @BindView(R.id.tvCommentContent)
        TextView tvCommentContent;
        @BindView(R.id.llReplyList)
        LinearLayout llReplyList;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
