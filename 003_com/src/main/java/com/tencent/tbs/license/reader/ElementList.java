/*
 * Keeps an ordered, mutable list of group elements and an optional parent link. Every constructor
 * ends in the list constructor, which keeps the given list object itself and sets the parent to
 * null. The add, remove and getter methods all act on that one list, so changes made through
 * getItems, or through the list passed in, also appear in toString.
 */
package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ElementList {
   private GroupParent parent;
   private List<GroupElement> items;

   public ElementList(GroupElement item) {
      this();
      this.items.add(item);
   }

   public void setParent(GroupParent parent) {
      this.parent = parent;
   }

   public GroupParent getParent() {
      return this.parent;
   }

   /**
    * Always ends with " {\n}\n" after the joined items. For an empty list the result is just "
    * {\n}\n".
    */
   public String toString() {
      String str = this.joinItems(this.items) + " {\n";
      str += "}\n";
      return str;
   }

   /**
    * Puts ", " between items and not after the last one. For items A and B the result is "A, B".
    */
   private String joinItems(List<GroupElement> items) {
      StringBuilder sb = new StringBuilder();
      Iterator<GroupElement> it = items.iterator();

      while(it.hasNext()) {
         Object item = it.next();
         sb.append(item.toString());
         if(it.hasNext()) {
            sb.append(", ");
         }
      }

      return sb.toString();
   }

   public List<GroupElement> getItems() {
      return this.items;
   }

   public ElementList() {
      this((List)(new ArrayList()));
   }

   public void addAll(List<GroupElement> items) {
      this.items.addAll(items);
   }

   public ElementList(List<GroupElement> items) {
      this.items = items;
      this.parent = null;
   }

   public void addItem(GroupElement elem) {
      this.items.add(elem);
   }

   /**
    * List.remove(Object) removes only the first equal element, and does nothing if there is none.
    */
   public void removeItem(GroupElement elem) {
      this.items.remove(elem);
   }
}
