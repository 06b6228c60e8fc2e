/*
 * Drives a RecyclerView of ticket applications, each row showing stations, application and ride
 * times, and a status icon chosen from appStatus. onBindViewHolder puts the bound TicketInfo into
 * the cancel and modify buttons' tags, and their click handlers read the ticket back from there.
 * Modify opens OrderTicketActivity for status "0" or "-1" and shows a toast for other statuses.
 * Cancel on a status "0" ticket asks for confirmation in a dialog; cancelTicket then posts the
 * signed ticket id and, on success, marks the local ticket as "1" and rebinds every row. Tickets
 * come from setTickets and row clicks go to the listener from setOnItemClickListener.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.TicketInfo;
import com.norvalia.ehome.app.ui.discover.adapter.SubListAdapter;
import com.norvalia.ehome.app.ui.home.activity.OrderTicketActivity;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    /**
     * Null until setTickets is called; getItemCount then reports zero rows.
     */
    List<TicketInfo> tickets = null;
    Context context = null;
    /**
     * Replaced on each bind, but each cancel button keeps the instance it was given, so every row
     * cancels by its own bound position.
     */
    private CancelClickListener cancelListener;
    private LoadingDialog loadingDialog;
    /**
     * Holds the signed payload last built by cancelTicket; if signing throws, the exception is
     * only printed and this field keeps its earlier value.
     */
    private String requestData;
    private SubListAdapter.OnItemClickListener listener;
    public TicketAdapter(Context context)
    {
        this.context = context;
        init();
    }
    public void setOnItemClickListener(SubListAdapter.OnItemClickListener listener)
    {
        this.listener=listener;
    }
    public void setTickets(List<TicketInfo> tickets)
    {
        this.tickets=tickets;
    }
    private void init()
    {
    }
    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflating against the parent without attaching lets the row take the RecyclerView's
        // layout params, which RecyclerView requires since it attaches rows itself.
        return new TicketViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_goupiao_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, final int position)
    {
        // The click handler is attached only when a listener is already set; rows bound earlier
        // get one only when they are rebound.
        if (listener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The position is read from the holder when the row is clicked, not taken from
                    // the bound position.
                    int adapterPosition=holder.getAdapterPosition();
                    listener.onItemClick(holder.itemView,adapterPosition);
                }
            });
        }
        // The position captured here is the index cancelTicket later uses in the tickets list.
        cancelListener = new CancelClickListener(position);
        TicketInfo ticket = tickets.get(position);
        holder.beginText.setText(ticket.getStartStationName());
        holder.endText.setText(ticket.getEndStationName());
        holder.applyTime.setText("申请时间 :" + ticket.getCreateTime());
        holder.rideTime.setText("乘车时间:" + ticket.getStartTime());
        // equals on a null status throws NullPointerException; a status outside "-1" to "6" sets
        // no image, so a recycled row keeps the icon of its previous ticket.
        String status = ticket.getAppStatus();
        if (status.equals("0") || status.equals("-1"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_shenhezhong);
        } else if (status.equals("1"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_yiquxiao);
        } else if (status.equals("2"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_butongguo);
        } else if (status.equals("3"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_tongguo);
        } else if (status.equals("4"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_yichupiao);
        } else if (status.equals("5"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_shibai);

        } else if (status.equals("6"))
        {
            holder.statusImage.setImageResource(R.drawable.icon_guoqi);
        }

        // The ticket travels in the button's tag, so handlers act on whatever ticket the row is
        // currently bound to.
        holder.cancelButton.setTag(ticket);
        holder.cancelButton.setOnClickListener(cancelListener);

        holder.modifyButton.setTag(ticket);
        holder.modifyButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                TicketInfo t = (TicketInfo) v.getTag();
                String status = t.getAppStatus();
                // Only "0" and "-1" allow editing; "3" to "6" all show the same "cannot modify"
                // toast, and any other status does nothing.
                if (status.equals("1"))
                {
                    Toast.makeText(context, "您的车票已取消", Toast.LENGTH_SHORT).show();
                } else if (status.equals("2"))
                {
                    Toast.makeText(context, "您的申请审核不通过", Toast.LENGTH_SHORT).show();

                } else if (status.equals("3"))
                {
                    Toast.makeText(context, "已审核通过的车票不能修改", Toast.LENGTH_SHORT).show();

                } else if (status.equals("4"))
                {
                    Toast.makeText(context, "已审核通过的车票不能修改", Toast.LENGTH_SHORT).show();

                } else if (status.equals("5"))
                {
                    Toast.makeText(context, "已审核通过的车票不能修改", Toast.LENGTH_SHORT).show();

                } else if (status.equals("6"))
                {
                    Toast.makeText(context, "已审核通过的车票不能修改", Toast.LENGTH_SHORT).show();

                } else if (status.equals("0") || status.equals("-1"))
                {
                    Intent intent = new Intent(context, OrderTicketActivity.class);
                    // The whole TicketInfo goes as the "ticketbean" extra, which needs it to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("ticketbean", t);
                    context.startActivity(intent);

                }

            }
        });

    }

    @Override
    public int getItemCount()
    {
        return tickets != null ? tickets.size() : 0;
    }

    private class CancelClickListener implements View.OnClickListener
    {

        int position;

        public CancelClickListener(int position)
        {

            this.position = position;
        }

        @Override
        public void onClick(View arg0)
        {
            TicketInfo t = (TicketInfo) arg0.getTag();
            String status = t.getAppStatus();
            // Only status "0" can be cancelled; "-1" and "2" to "6" do nothing on this button,
            // even though "-1" can still be modified.
            if (status.equals("1"))
            {
                Toast.makeText(context, "您的车票已取消", Toast.LENGTH_SHORT).show();
            } else if (status.equals("0"))
            {

                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.dialog_ticket_layout, null);
                TextView title = (TextView) view.findViewById(R.id.tvTitle);
                title.setText("确认取消申请 ?");
                TextView queding = (TextView) view.findViewById(R.id.f_quchecbutton_btn_queding);
                TextView quxiao = (TextView) view.findViewById(R.id.f_quchecbutton_btn_quxiao);

                // 创建dialog
                final ActiveTemplateDialog dialog = new ActiveTemplateDialog(context, 0, 0, view, R.style.DialogTheme);
                // Back or an outside tap may dismiss the dialog, which cancels nothing, the same
                // as the "quxiao" button.
                dialog.setCancelable(true);
                dialog.show();
                queding.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        // The confirm dialog closes first so the loading dialog opened by
                        // cancelTicket is the only one showing.
                        dialog.cancel();
                        // 确定取消
                        cancelTicket(position);

                    }
                });

                quxiao.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        dialog.cancel();
                    }
                });
            }

        }

    }

    /**
     * Marks the ticket at the given index as cancelled on the server, showing a loading dialog
     * until the reply arrives.
     */
    private void cancelTicket(final int position)
    {
        // The loading dialog is made once and reused by later cancellations.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage("取消中...");
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            // The index is the one captured at bind time, so the id is read from whichever ticket
            // sits at that index in the current list.
            json.put("id",tickets.get(position).getId());
            requestData = CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The signed JSON goes in a single "data" parameter.
        params.put("data", requestData);
        HttpTask.post(ApiUrls.CANCELTICKET, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String model, ResponseError error) {
                // Dismissed before checking the result so the dialog closes on success and failure
                // alike.
                loadingDialog.dismiss();
                if (ApiResponseUtils.isFailedResponse(model, error)) {
                    Toast.makeText(context, "取消失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Status "1" is the value the icon and the button handlers treat as cancelled;
                    // updating it locally and calling notifyDataSetChanged rebinds every row
                    // without fetching the list again.
                    tickets.get(position).setAppStatus("1");
                    TicketAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();

                }
            }
        }, false, false, true);
    }

    /**
     * Looks up the row's views once at creation so each bind only sets their contents.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView beginText, endText;
        TextView cancelButton, modifyButton;
        TextView applyTime, rideTime;
        ImageView statusImage;

        public TicketViewHolder(View itemView) {
            super(itemView);
            beginText = (TextView) itemView.findViewById(R.id.tocket_begin);
            endText = (TextView) itemView.findViewById(R.id.tocket_end);
            cancelButton = (TextView) itemView.findViewById(R.id.cancel_apply);
            rideTime = (TextView) itemView.findViewById(R.id.ride_time);
            applyTime = (TextView) itemView.findViewById(R.id.apply_time);
            modifyButton = (TextView) itemView.findViewById(R.id.modify_message);
            statusImage = (ImageView) itemView.findViewById(R.id.ticket_status);

        }
    }
    public  interface TicketItemClickListener
    {
        public void onItemClick(View v,int position);
    }
}
