/*
 * Fills one list row for each family member in the supplied list. Each row gets a Chinese member
 * number, the member's details and a delete icon that is shown only when requested. getView reuses
 * recycled rows through the FamilyViewHolder stored in each view's tag. A click on the delete icon
 * is passed, with the row position, to the RecyclerCallback set through setListener.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ehome.app.FamilyInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;

import java.util.List;

public class AddFamilyAdapter extends BaseAdapter{
   private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing list shared with the caller; getCount, getItem and getView all read it directly, so
	 * its current contents decide what the rows show.
	 */
	private List<FamilyInfo> members;

	/**
	 * Fixed at construction; it decides whether every row's delete icon is visible.
	 */
	private boolean showActions = false;
	private RecyclerCallback listener;

	public AddFamilyAdapter(Context context,
							List<FamilyInfo> members,boolean showActions) {
		this.context = context;
		this.members = members;
		this.showActions = showActions;
		inflater = LayoutInflater.from(this.context);
	}


	public void setListener( RecyclerCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return members.size();
	}

	@Override
	public Object getItem(int i) {
		return members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		// A new row is inflated and its holder stored as the view tag, while a recycled row reads
		// the holder back, so findViewById runs once per row view.
		FamilyViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_add_family, null);
			holder = new FamilyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (FamilyViewHolder) view.getTag();
		}
		// Rows are numbered from one. Only numbers below 100 get a label, because toChineseNumber
		// handles only one or two digits.
		int number = position + 1;
		FamilyInfo member = members.get(position);
		if (number < 100) {
			holder.memberNumberText.setText("成员"
					+ toChineseNumber(number));
		}




		// Any exception while filling the texts is printed, and the fields after the failing one
		// keep whatever they held before.
		try {

			String gender = member.getGender();
			holder.infoText.setText(member.getName() + "    关系:"
					+ member.getRelation() + "    " + gender + "    "
					+ member.getPhone());
			holder.identityText.setText("身份："
					+ member.getIdentity());
			holder.idNumberText.setText("身份证号码："
					+ member.getIdCard());
			holder.healthText.setText("健康状况："
					+ member.getHealth());
			holder.incomeText.setText("月收入（元）："
					+ member.getIncome());
			holder.medicalText.setText("医保状况 ："
					+ member.getMedicalInsurance());
			holder.unitText.setText("单位或学校："
					+ member.getWorkUnit());





		} catch (Exception e) {
			e.printStackTrace();
		}

		// Visibility is set on every bind, because a recycled row carries the previous setting.
		holder.deleteIcon.setVisibility(showActions?View.VISIBLE:View.GONE);
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setListener can be called after rows are
				// shown; with no listener the click does nothing.
				if (listener != null) {
					listener.onItemChildClick(v.getId(),position);
				}
			}
		});
		return view;
	}

	/**
	 * Builds the Chinese numeral digit by digit. One digit maps straight from num, a leading 1 in
	 * two digits gives 十 plus the unit, and other two-digit values give tens digit, 十 and unit. 10
	 * gives 十 because num[0] is empty, 25 gives 二十五 and 3 gives 三. Three or more digits match no
	 * branch and return an empty string.
	 */
	public String toChineseNumber(int x) {
		String[] num = { "", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String strNum = String.valueOf(x);
		StringBuffer sbSum = new StringBuffer();
		int temp = Integer.parseInt(String.valueOf(strNum.charAt(0)));
		if (strNum.length() == 1) {
			sbSum = sbSum.append(num[temp]);
		} else if (strNum.length() == 2 && temp == 1) {
			int temp1 = Integer.parseInt(String.valueOf(strNum.charAt(1)));
			sbSum = sbSum.append("十").append(num[temp1]);
		} else if (strNum.length() == 2 && temp != 1) {
			int temp1 = Integer.parseInt(String.valueOf(strNum.charAt(1)));
			sbSum = sbSum.append(num[temp]).append("十").append(num[temp1]);
		}
		return sbSum.toString();
	}

	/**
	 * Holds the nine views of one row, looked up once when the row is inflated.
	 */
	class FamilyViewHolder {
		ImageView deleteIcon;
		TextView memberNumberText;
		TextView infoText;
		TextView identityText;
		TextView idNumberText;
		TextView healthText;
		TextView incomeText;
		TextView medicalText;
		TextView unitText;

		public FamilyViewHolder(View view) {
			deleteIcon = (ImageView) view.findViewById(R.id.iv_de_family);
			memberNumberText = (TextView)view.findViewById(R.id.tv_cy_number);
			infoText = (TextView)view.findViewById(R.id.tv_a_m_g_x_d);
			identityText = (TextView)view.findViewById(R.id.tv_a_sf);
			idNumberText = (TextView)view.findViewById(R.id.tv_a_sfz);
			healthText = (TextView)view.findViewById(R.id.tv_a_jkzk);
			incomeText = (TextView)view.findViewById(R.id.tv_a_ysr);
			medicalText = (TextView)view.findViewById(R.id.tv_a_ybzk);
			unitText = (TextView)view.findViewById(R.id.tv_a_dwhxx);

		}
	}


}
