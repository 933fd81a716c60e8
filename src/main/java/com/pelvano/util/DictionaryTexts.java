/*
 * Display labels for coded values. Each array maps a code to its label by index, so a code used as
 * an index must lie inside the array. Several arrays begin with an empty entry so that code 1 is
 * the first real label; the others begin their labels at index 0.
 */
package com.pelvano.util;

public class DictionaryTexts {
    public static String emptyText = "";
    public static final String[] auditStatuses = {"", "待审核", "审核通过", "审核拒绝 ", "停招", "已过期"};
    public static final String[] salaryUnits = {"", "元/小时", "元/天", "元/月", "元/件"};
    public static final String[] timeUnits = {"", "小时", "天", "月"};
    public static final String[] employerTypes = {"", "商家", "兼职中介"};
    public static final String[] educationLevels = {"不限", "中专", "大专", "本科", "研究生"};
    public static final String[] genders = {"男", "女"};
    public static final String[] settlementTypes = {"", "日结", "周结", "月结", "完工结算"};
    public static final String[] heightRequirements = {"不限", "150cm以上", "155cm以上", "160cm以上", "165cm以上", "170cm以上", "175cm以上"};
    public static final String[] ageRequirements = {"不限", "18", "19", "20", "21", "22", "23", "24", "25"};
    public static final String[] jobCategories = {"", "传单派发", "服务员", "促销导购", "模特礼仪", "电话销售", "小时工", "校园代理", "家教培训", "生活配送", "实习就业", "问卷调查", "设计开发", "文案美工", "歌手主持", "群众演员", "家政服务", "其他"};
    public static final String[] registrationStatuses = {"未确认", "待上岗", "未上岗", "已支付", "已取消"};
    public static final String[] paymentMethods = {"现金支付", "在线支付"};
    public static final String[] withdrawStatuses = {"待审核", "结算中", "成功", "失败"};
    public static final String[] rechargeStatuses = {"　未支付", "充值成功", "充值失败", "交易关闭"};
    public static final String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Reverse lookup by exact equals. A text that is not found, including null, returns 0, the
     * same as a match on the first entry, so a caller cannot tell a miss from index 0.
     */
    public static int indexOf(String[] array, String text) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(text)) {
                return i;
            }
        }
        return 0;
    }
}
