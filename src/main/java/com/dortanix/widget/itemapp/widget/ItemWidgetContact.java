/*
 * Holds a contact widget's contacts as a list that Gson serializes under the key arrContact.
 * subList trims that list by the widget's size value: size 4 keeps one contact and size 8 keeps up
 * to four.
 */
package com.dortanix.widget.itemapp.widget;

import com.google.gson.annotations.SerializedName;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.ItemWidget;

import java.util.ArrayList;

public class ItemWidgetContact  extends ItemWidget {

    @SerializedName("arrContact")
    public final ArrayList<ItemContact> arrContact;

    public ItemWidgetContact(int idWidget , int sizeView, String nameWidget) {
        // The current time in milliseconds goes to the parent as its first argument.
        super( System.currentTimeMillis() , idWidget ,sizeView , nameWidget);

        this.arrContact = new ArrayList<>();
    }

    public void addItemContact(ItemContact contact){
        arrContact.add(contact);
    }

    /**
     * This returns the live list, so changes the caller makes reach this widget.
     */
    public ArrayList<ItemContact> getArrContact() {
        return arrContact;
    }

    public ItemContact getOneContact(){
        if(arrContact.size() == 0) return null;
        else return arrContact.get(0);
    }

    /**
     * Other sizes leave the list unchanged. For example, six contacts at size 8 keep the first
     * four, two contacts keep both, and an empty list stays empty.
     */
    public void subList(){
        if(getSizeView() == 4){
            if(arrContact.size() > 0){
                ItemContact first = arrContact.get(0);
                arrContact.clear();
                arrContact.add(first);
            }

        }else if(getSizeView() == 8){

            ArrayList<ItemContact> list = new ArrayList<>();
            if(arrContact.size() > 0){
                for(int i =0; i < 4; i++){
                    if(i < arrContact.size()){
                        list.add(arrContact.get(i));
                    }
                }
            }
            arrContact.clear();
            arrContact.addAll(list);
        }
    }

    /**
     * Copies the given elements in, so later changes to contacts do not reach this list; a null
     * argument throws after the list is already cleared.
     */
    public void updateList(ArrayList<ItemContact> contacts) {
        arrContact.clear();
        arrContact.addAll(contacts);
    }



}
