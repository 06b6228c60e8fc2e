/*
 * Holds fixed lists of display labels for coded form fields and converts between a one-based
 * numeric code and its label. In each array the label at index i stands for code i+1. getDictLabel
 * maps a code string to its label, and getDictValue maps a label back to its code string. Both
 * return an empty string, rather than failing, when the array or input is empty or when no entry
 * matches.
 */
package com.norvalia.ehome.app.utils;

import com.norvalia.ehome.app.R;

/**
 * The order of each array fixes the code of every label, so inserting or reordering an entry
 * shifts every later code by one. familyIcon has the same eight positions as familyArray, so one
 * index gives both the label and the icon of a family member.
 */
public  class DictLists {
	
	/**
	 * 性别--1男2女
	 */
	public static String[] sexArray = { "男", "女" };
	/**
	 * 民族
	 */
	public static String[] nationArray = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族",
			"苗族", "蛮族", "壮族", "布依族", "朝鲜族", "满族", "外国血统", "其它" };
	/**
	 * 学历
	 */
	public static String[] educationArray = { "小学", "初中", "高中", "大专", "本科",
			"硕士", "博士", "博士后", "其他" };
	/**
	 * 学位--1学士2硕士3博士
	 */
	public static String[] degreeArray = { "学士", "硕士", "博士" };
	/**
	 * 政治面貌--1群众2团员3党员
	 */
	public static String[] politicsArray = { "群众", "团员", "党员" };
	/**
	 * 婚姻状况--1未婚2离异3丧偶4已婚
	 */
	public static String[] marriageArray = { "未婚", "离异", "丧偶", "已婚" };
	/**
	 * 成员关系--1父亲2母亲3哥哥4姐姐5弟弟6子女7妹妹8夫妻
	 */
	public static String[] familyArray = { "父亲", "母亲", "哥哥", "姐姐", "弟弟", "子女",
			"妹妹", "夫妻" };
	/**
	 * 家庭成员图标
	 */
	public static int[] familyIcon = { R.drawable.ico_mine_father,
			R.drawable.ico_mine_mother, R.drawable.ico_mine_elderbor,
			R.drawable.ico_mine_eldersis, R.drawable.ico_mine_brother,
			R.drawable.ico_mine_kid, R.drawable.ico_mine_sister,
			R.drawable.ico_mine_married };
	/**
	 * 身份证类型--1非农业2农业3农转居
	 */
	public static String[] card_type = { "非农业", "农业", "农转居" };
	/**
	 * 困难户类型--1低保边缘户2低保户3意外致困
	 */
	public static String[] difficult_type = { "低保边缘户", "低保户", "意外致困户"
			};
	/**
	 * 健康状况--1 良好 2 恶性肿瘤 3 残疾 4 肺病 5 肝病 6 高血压 7 精神病 8 脑血管病 9 深度昏迷 10 糖尿病 11
	 * 心血管病 12血液病 13严重阿尔茨海默病 14 严重帕金森病 15严重运动神经元疾病16 腰颈椎病 17 一般疾病 18
	 * 永久瘫痪 19 终末期肾病 20 肿瘤病
	 */
	public static String[] health_status = { "良好", "恶性肿瘤", "残疾", "肺病", "肝病",
			"高血压病", "精神病", "脑血管病", "深度昏迷", "糖尿病", "心血管病", "血液病", "严重阿尔茨海默病",
			"严重帕金森病", "严重运动神经元病", "腰颈椎病", "一般疾病", "永久瘫痪", "终末期肾病", "肿瘤病" };
	/**
	 * 残疾类型
	 */
	public static String[] disability_type = { "无", "多重残疾二级(重度)", "多重残疾三级(中度)",
			"多重残疾四级(轻度)", "多重残疾一级(极重度)", "精神残疾二级(重度)", "精神残疾三级(中度)",
			"精神残疾四级(轻度)", "精神残疾一级(极重度)", "视力残疾二级(重度)", "视力残疾三级(中度)",
			"视力残疾四级(轻度)", "视力残疾一级(极重度)", "听力残疾二级(重度)", "听力残疾三级(中度)",
			"听力残疾一级(极重度)", "言语残疾二级(重度)", "言语残疾三级(中度)", "言语残疾四级(轻度)",
			"言语残疾一级(极重度)", "肢体残疾二级(重度)", "肢体残疾三级(中度)", "肢体残疾四级(轻度)",
			"肢体残疾一级(极重度)", "智力残疾二级(重度)", "智力残疾三级(中度)", "智力残疾四级(轻度)",
			"智力残疾一级(极重度)" };
	/**
	 * 工作状况--1病退2病休3离休4内退5失(无)业6退休7下（待）岗8在岗
	 */
	public static String[] work_status = { "病退", "病休", "离休", "内退", "失(无)业",
			"退休", "下（待）岗", "在岗" };
	/**
	 * 劳模类型--1全国2省部级3地市级
	 */
	public static String[] worker_model_type = { "全国劳模", "省部级劳模", "地市级劳模",
			"非劳模" };
	/**
	 * 居住情况--1单位公房2廉租房3自购房4租房5无房6其他
	 */
	public static String[] housing_type = { "单位公房", "廉租房", "自购房", "租房",
			"无房", "其他" };

	/**
	 * 企业所属产业
	 */
	public static String[] industry_involved = { "农(林、牧、渔)", "工商", "金融",
			"服务", "教育", "科技", "文化", "体育", "宗教", "医疗卫生", "军队", "国家机关" };
	/**
	 * 企业状况--1亏损2改制3破产4正常
	 */
	public static String[] company_condition = { "亏损", "改制", "破产", "正常" };
	/**
	 * 是否选择
	 */
	public static String[] trueFalse = { "是", "否" };

	/**
	 * 医保情况
	 */
	public static String[] surance_status = { "城镇职工医保", "城镇居民医保", "其他",
			"无医保", "新农合" };
	/**
	 * 所在单位性质
	 */
	public static String[] unit_nature = { "国家机关/事业单位", "国有企业", "集体企业",
			"民营/私营/个体企业", "其它", "与港澳台合资/合作", "中外合资/合作" };

	/**
	 * 救助类型--1生活救助2医疗救助3助学救助4法律救助5职业培训6再就业7其它
	 */
	public static String[] help_type = { "生活救助", "医疗救助", "助学救助", "法律救助",
			"职业培训", "再就业", "其它" };
	/**
	 * 维权申请类型 1刑事纠纷 2民事纠纷 3行政纠纷 4劳资纠纷 5人格纠纷 6家庭纠纷 7不当得利纠纷8产权纠纷
	 */
	public static String[] right_apply_type = { "刑事纠纷", "民事纠纷", "行政纠纷",
			"劳资纠纷", "人格纠纷", "家庭纠纷", "不当得利纠纷", "产权纠纷" };
	/**
	 * 个人信息中星座
	 */
	public static String[] info_star = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/**
	 * 个人信息中年收入
	 */
	public static String[] info_income = { "10W以下", "10-15W", "15-20W", "20-25W",
			"30-35W", "40-45W", "50W以上" };
	/**
	 * 个人信息中兴趣爱好
	 */
	public static String[] info_interest = { "运动", "唱歌", "电影", "书画", "阅读",
			"旅游", "购物", "摄影", "泡吧", "烹饪", "跳舞", "聚会", "养宠物", "养花草", "厨艺",
			"极限运动", "名品收藏", "茶艺", "烘焙", "高尔夫" };

	/**
	 * 个人信息中约会情况
	 */
	public static String[] dating_statu = { "征友进行中", "正在约会中", "找到意中人" };

	/**
	 * 金币修改原因
	 */
	public static String[] gold_change_reason = { "上传头像", "会员认证", "完善资料",
			"被喜欢", "被点赞", "给点赞", "给评论", "主动私聊", "被评论" };

	/**
	 * 
	 * @MethodName:getDictLabel
	 * @Description:根据字典类型和字典值(非拼音简写)，获取字典名称
	 * @param typeArray
	 *            字典类型数组(事先定义)
	 * @param type
	 *            字典值(数组下坐标增一比如0 对应 "1")
	 * @return 像 "男" 这样的
	 * @ReturnType String
	 */
	public static String getDictLabel(String[] typeArray, String type) {
		// The same empty string is returned for missing input and for an out-of-range code, so
		// callers cannot tell the two cases apart.
		String result = "";
		if (typeArray == null || typeArray.length == 0 || StringUtils.isEmpty(type))
			return result;
		// Codes are one-based, so one is subtracted to get the index: for sexArray, code "2" gives
		// index 1 and the label "女". A non-numeric code such as "a" makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		int type_id = Integer.parseInt(type) - 1;
		// Code "0" gives index -1, and code "3" on the two-entry sexArray gives index 2. Both
		// leave the result empty instead of throwing.
		if (type_id >= 0 && type_id < typeArray.length)
			result = typeArray[type_id];
		return result;
	}

	/**
	 * 
	 * @MethodName:getDictValue
	 * @Description:根据字典类型和字典名称，获取字典值
	 * @param typeArray
	 *            字典类型数组(事先定义)
	 * @param type
	 *            字典名称
	 * @return 像 "1"(数组下坐标+1) 这样的
	 * @ReturnType String
	 */
	public static String getDictValue(String[] typeArray, String type) {
		if (typeArray == null || typeArray.length == 0 || StringUtils.isEmpty(type))
			return "";
		// This is a linear scan using exact, case-sensitive String.equals. The first match wins,
		// so a label that appears twice always yields the lower code.
		for (int i = 0; i < typeArray.length; i++) {
			if (typeArray[i].equals(type)) {
				// Adding one to the index restores the one-based code, for example "已婚" at index 3
				// of marriageArray returns "4".
				return "" + (i + 1);
			}
		}
		// Any label that matches no entry exactly, including one with extra spaces, ends here with
		// the empty string.
		return "";
	}

}
