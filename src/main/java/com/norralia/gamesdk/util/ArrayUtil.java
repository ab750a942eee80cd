/*
 * Helpers for fixed-size String arrays used as ordered slots: insert with growth, insert that
 * drops the tail, delete by value with a left shift, and a null-tolerant linear search that
 * deleteElement relies on.
 */
package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

public class ArrayUtil {
	public static String[] insertElement(String[] temp,int position,String value){
		 // The loop leaves index equal to position only when position is between 0 and temp.length
		 // inclusive. For example, {a,b,c} with position 1 and value x gives {a,x,b,c}.
		 int index=-1;
		 for(int k=0;k<=temp.length;k++){
			 if(k==position){
				 index=k;
				 break;
			 }
		 }
		 Print.out("saveDataToXML==获取保存了用户计数insert "+index+temp.length);
	    //创建一个比原数组大1的数组
	    String []intents=new String[temp.length+1];
	    // A position out of range skips the copy and returns the new array with every slot null.
	    if(index!=-1){
	    System.arraycopy(temp,0,intents,0,index);
	    //从后遍历原数组，将元素后移一个位置
	    for (int i=temp.length-1;i>=index;i--){
	       intents[i+1]=temp[i];
	    }
	    //将下标为的index元素赋为插入的元素
	    intents[index]=value;
	    return intents;
	    }
	    return intents;
	}
	
	public static String[] insertElement2(String[] temp,int position,String value){
		 // Here only positions 0 to temp.length-1 are accepted, and the result keeps the original
		 // length, so the last element falls off: {a,b,c}, position 1, x gives {a,x,b}.
		 int index=-1;
		 for(int k=0;k<temp.length;k++){
			 if(k==position){
				 index=k;
				 break;
			 }
		 }
		 Print.out("saveDataToXML==获取保存了用户计数insert "+index+temp.length);
	    //创建与原数组等长的数组，最后一个元素被挤出
	    String []intents=new String[temp.length];
	    if(index!=-1){
	    System.arraycopy(temp,0,intents,0,index);
	    //从后遍历原数组，将元素后移一个位置
	    for (int i=temp.length-2;i>=index;i--){
	       intents[i+1]=temp[i];
	    }
	    //将下标为的index元素赋为插入的元素
	    intents[index]=value;
	    return intents;
	    }
	    return intents;
	}
	
	public static String[] deleteElement(String[] temp,String value){
	        // Works in place on the given array and returns the same array. Deleting b from
	        // {a,b,c} leaves {a,c,null}; a missing value leaves the array unchanged.
	        int i=searchElement(temp,value);
	    //如果没有找到要删除的元素
	        if(i==-1)System.out.println("对不起，您删除的元素不存在！");
	        else
	        {  
	            //将下标为i的元素后的元素向前移动一个位置
	            for(;i<temp.length-1;i++)
	            temp[i]=temp[i+1];
	            temp[temp.length-1]=null;
	        }
	     return temp;
    }
	
	//查找给定元素在数组中的位置，若找到，返回该元素的下标；否则返回-1 
	public static int searchElement(String temp[],String value){
			// Null slots are skipped, and the first matching index wins.
			int i;
			for(i=0;i<temp.length;i++)
					if(temp[i]!=null&&temp[i].equals(value))
								return i;
			return -1;
	}
	
}
