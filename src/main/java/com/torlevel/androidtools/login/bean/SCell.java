/*
 * Holds the integer codes of one mobile cell as public fields: the country, network, area and cell
 * numbers, plus one extra code.
 */
package com.torlevel.androidtools.login.bean;

public class SCell {
   public int MCC;//移动国家代码（中国的为460）
   
   public int MNC;//移动网络号码（中国移动为00，中国联通为01）
   
   public int LAC;//位置区域码
   
   public int CID;//基站编号
   
   public int MCCMNC;//其他编号
}
