/*
 * Splits a list of program items into per-day groups by the "yyyy-MM-dd" start of publishTime,
 * then cuts each day into rows of at most three and returns one DateGroup per row. group walks the
 * input from last to first, so the day groups and the items inside them come out in reverse input
 * order. The field groups is shared by every call and cleared at its start.
 */
package com.quadarix.adapter;

import com.quadarix.model.ProgramItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateGroup{
    private String title;
    private ArrayList items = new ArrayList();
    private ArrayList groups = new ArrayList();
    private String date;
    private Date currentDate;
    private Date previousDate;
    
    @SuppressWarnings("deprecation")
	private boolean isSameDay(Date current,Date previous){
        if((current.getYear() == previous.getYear()) && (current.getMonth() == previous.getMonth()) &&
                (current.getDate() == previous.getDate())){
            return true;
        }
        else
            return false;
    }

    @SuppressWarnings("deprecation")
	private Date parseDate(String date){
        DateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = null;
        try {
            parsed = SDF.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();  
        }
        
        return parsed;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setItems(ArrayList items) {
        this.items = items;
    }
    public String getDate() {
        return date;
    }
    /**
     * Gives null for a null list and an empty list for an empty one. Each row gets the day as its
     * date. Only the first row of a day also gets the day as its title; later rows get the title
     * "line".
     */
    public ArrayList group(ArrayList listData){
        if(listData != null){
            groups.clear();
            ArrayList group = new ArrayList();
            group.clear();
            
            // Stops at index 1 because each step compares item i with item i-1. When i-1 reaches
            // 0, item 0 joins the open group if it is the same day, or else a new one-item group.
            // Example: days A,A,B: i=2 (B vs A) closes [B], then i=1 (A vs A) adds items 1 and 0
            // as [A,A].
            for(int i=listData.size() -1; i>0; i--){
                // 1. 判断list内数据是否在同一天
                currentDate = parseDate(((ProgramItem)listData.get(i)).publishTime);
                previousDate = parseDate(((ProgramItem)listData.get(i-1)).publishTime);
                if(isSameDay(currentDate, previousDate)){
                    group.add((ProgramItem)listData.get(i));
                    if(i-1 == 0){
                        group.add((ProgramItem)listData.get(0));
                        groups.add(group);
                    }
                        
                } else {
                    group.add((ProgramItem)listData.get(i));
                    groups.add(group);
                    group = new ArrayList();
                    if(i-1 == 0){
                        group.add((ProgramItem)listData.get(i-1));
                        groups.add(group);
                    }
                        
                }
            }
            
            // A single-item list skips the loop above, so the whole list becomes the only group.
            if(listData.size() == 1){
                currentDate = parseDate(((ProgramItem)listData.get(0)).publishTime);

                groups.add(listData);
            }
        
            //2. 每三个数据分为一行
            ArrayList alist = new ArrayList();
            alist.clear();
            
            for(int i=0;i<groups.size(); i++){
                int lineCount = 0;
                // Row count is the ceiling of size/3, so 7 items give rows of 3, 3 and 1.
                if(((ArrayList)(groups.get(i))).size()%3 == 0){
                    lineCount = ((ArrayList)(groups.get(i))).size() / 3;
                } else {
                    lineCount = ((ArrayList)(groups.get(i))).size() / 3 + 1;
                }
                
                for(int y=0;y< lineCount;y++){
                    ArrayList pi = new ArrayList();
                    DateGroup dateG = new DateGroup();
                    if(y==0){
                        dateG.setTitle(((ProgramItem)(((ArrayList)(groups.get(i))).get(y*3))).publishTime.substring(0,10));
                    } else {
                        dateG.setTitle("line");
                    }
                    dateG.setDate(((ProgramItem)(((ArrayList)(groups.get(i))).get(y*3))).publishTime.substring(0,10));
                    for(int x=y*3;x<y*3+3 && x<((ArrayList)(groups.get(i))).size();x++){
                        pi.add((ProgramItem)((ArrayList)(groups.get(i))).get(x));
                        // Each row is added once. That happens at its third item if more items
                        // follow, or at the day's last item. With 4 items, row 0 is added at x=2
                        // and row 1 at x=3. With exactly 3 items, only the last-item check adds
                        // the row.
                        if(x%3 == 2){
                            if(x<((ArrayList)(groups.get(i))).size()-1){
                                dateG.setItems(pi);
                                alist.add(dateG);
                            }
                        }
                        if(x == (((ArrayList)(groups.get(i))).size() - 1)){
                            dateG.setItems(pi);
                            alist.add(dateG);
                        }   
                    }
                    
                }
                
            }
            return alist;
                    
        } 
        
        return null;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public ArrayList getItems() {
        return items;
    }
}
