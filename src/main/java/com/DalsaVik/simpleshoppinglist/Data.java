/*
 * Keeps the shopping app's item catalogue, active shopping entries, categories and list names in
 * four static in-memory lists, each mirrored by a tab-separated text file in the app's private
 * files directory. InitData must run first: it loads all four files into memory and seeds default
 * categories and a default list when those files yield nothing. Read methods serve only from
 * memory. Every change updates memory and then the file, either by appending the one new record or
 * by deleting the file and rewriting the whole list. Categories are linked to items by name, so
 * renaming or reordering a category also rewrites both item files.
 */
package com.DalsaVik.simpleshoppinglist;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class Data {

    /**
     * Every public read serves from these lists, so they are empty until InitData runs; the
     * mutators change them first and then write them out.
     */
    private static ArrayList<strAllItems> RAMAllItems = new ArrayList<>();
    private static ArrayList<strActiveItems> RAMActiveItems = new ArrayList<>();
    private static ArrayList<strCategories> RAMCategories = new ArrayList<>();
    private static ArrayList<strLists> RAMLists = new ArrayList<>();

    /**
     * Reloads all four lists from disk, replacing any earlier contents. A missing or unreadable
     * file yields an empty list rather than an error, and an empty list is what triggers the
     * seeding below.
     */
    public static void InitData(Context context) {
        RAMAllItems.clear();
        RAMAllItems = ReadAllItemsFromDisk(context);

        RAMActiveItems.clear();
        RAMActiveItems = ReadActiveItemsFromDisk(context);

        RAMCategories.clear();
        RAMCategories = ReadCategoriesFromDisk(context);

        RAMLists.clear();
        RAMLists = ReadListsFromDisk(context);

        // With no categories on disk, the resource array becomes the category set, each entry
        // taking its array position as iSort; three names get 0, 1 and 2. The set is written and
        // then read back, so memory holds exactly what reached the file, and if the write fails
        // RAMCategories stays empty.
        if (RAMCategories.size()==0){
            ArrayList<strCategories> Categories = new ArrayList<>();
            ArrayList<String> Default=new ArrayList<String>(
                    Arrays.asList(context.getResources().getStringArray(R.array.DefaultCategories)));

            for (int i = 0; i < Default.size(); i++) {
                strCategories aHelp = new strCategories();
                aHelp.Name = Default.get(i);
                aHelp.iSort = i;
                Categories.add(aHelp);
            }
            WriteCategoriesToDisk(context, Categories);
            RAMCategories.clear();
            RAMCategories = ReadCategoriesFromDisk(context);
        }

        // Same seeding for lists: a single list named from the string resource is written and
        // re-read.
        if (RAMLists.size()==0){
            ArrayList<strLists> Lists = new ArrayList<>();
            strLists aHelpList = new strLists();
            aHelpList.Name = context.getResources().getString(R.string.Main_ShoppingListDefault);
            Lists.add(aHelpList);
            WriteListsToDisk(context, Lists);
            RAMLists.clear();
            RAMLists = ReadListsFromDisk(context);
        }
    }

    /**
     * Parses one record per line, splitting on tabs: column 0 is the name, column 1 the category,
     * and the trailing "end;" marker column is ignored. A column that is missing or holds "end;"
     * leaves that field at the value a new strAllItems starts with. Any exception, including a
     * missing file, ends reading and returns the records parsed so far.
     */
    private static ArrayList<strAllItems> ReadAllItemsFromDisk(Context context) {
        ArrayList<strAllItems> Items = new ArrayList<>();
        File file = new File(context.getApplicationContext().getFilesDir(), "/AllItems.db");
        BufferedReader reader;
        String Line;
        String[] TextParts;

        try {
            reader = new BufferedReader(new FileReader(file));
            while((Line = reader.readLine()) != null) {
                TextParts = Line.split("\t");
                strAllItems aHelp = new strAllItems();
                if (TextParts.length>0) if (!TextParts[0].equals("end;")) aHelp.Name = TextParts[0];
                if (TextParts.length>1) if (!TextParts[1].equals("end;")) aHelp.Category = TextParts[1];
                Items.add(aHelp);
            }
            reader.close();
        }catch (Exception e){
            return Items;
        }
        return Items;
    }

    /**
     * Uses the same line format with six columns: name, category, quantity, unit, list and status.
     * Quantity and status are parsed as numbers, so malformed text in either column throws, which
     * ends reading and drops that line and every one after it.
     */
    private static ArrayList<strActiveItems> ReadActiveItemsFromDisk(Context context) {
        ArrayList<strActiveItems> Items = new ArrayList<>();
        File file = new File(context.getApplicationContext().getFilesDir(), "/ActiveItems.db");
        BufferedReader reader;
        String Line;
        String[] TextParts;

        try {
            reader = new BufferedReader(new FileReader(file));
            while((Line = reader.readLine()) != null) {
                TextParts = Line.split("\t");
                strActiveItems aHelp = new strActiveItems();
                if (TextParts.length>0) if (!TextParts[0].equals("end;")) aHelp.Name = TextParts[0];
                if (TextParts.length>1) if (!TextParts[1].equals("end;")) aHelp.Category = TextParts[1];
                if (TextParts.length>2) if (!TextParts[2].equals("end;")) aHelp.Quantity = Double.parseDouble(TextParts[2]);
                if (TextParts.length>3) if (!TextParts[3].equals("end;")) aHelp.Unit = TextParts[3];
                if (TextParts.length>4) if (!TextParts[4].equals("end;")) aHelp.List = TextParts[4];
                if (TextParts.length>5) if (!TextParts[5].equals("end;")) aHelp.Status= Integer.parseInt(TextParts[5]);
                Items.add(aHelp);
            }
            reader.close();
        }catch (Exception e){
            return Items;
        }
        return Items;
    }

    /**
     * Columns are name and iSort; a non-numeric iSort ends reading in the same way.
     */
    private static ArrayList<strCategories> ReadCategoriesFromDisk(Context context) {
        ArrayList<strCategories> Items = new ArrayList<>();
        File file = new File(context.getApplicationContext().getFilesDir(), "/Categories.db");
        BufferedReader reader;
        String Line;
        String[] TextParts;

        try {
            reader = new BufferedReader(new FileReader(file));
            while((Line = reader.readLine()) != null) {
                TextParts = Line.split("\t");
                strCategories aHelp = new strCategories();
                if (TextParts.length>0) if (!TextParts[0].equals("end;")) aHelp.Name = TextParts[0];
                if (TextParts.length>1) if (!TextParts[1].equals("end;")) aHelp.iSort = Integer.parseInt(TextParts[1]);
                Items.add(aHelp);
            }
            reader.close();
        }catch (Exception e){
            return Items;
        }
        return Items;
    }

    /**
     * Only the name column is read for each list.
     */
    private static ArrayList<strLists> ReadListsFromDisk(Context context) {
        ArrayList<strLists> Items = new ArrayList<>();
        File file = new File(context.getApplicationContext().getFilesDir(), "/Lists.db");
        BufferedReader reader;
        String Line;
        String[] TextParts;

        try {
            reader = new BufferedReader(new FileReader(file));
            while((Line = reader.readLine()) != null) {
                TextParts = Line.split("\t");
                strLists aHelp = new strLists();
                if (TextParts.length>0) if (!TextParts[0].equals("end;")) aHelp.Name = TextParts[0];
                Items.add(aHelp);
            }
            reader.close();
        }catch (Exception e){
            return Items;
        }
        return Items;
    }

    /**
     * Returns a new list holding the same item objects as memory, so adding or removing entries
     * here leaves RAMAllItems alone, but changing an item's fields changes the stored item too.
     */
    public static ArrayList<strAllItems> ReadAllItems(Context context) {
        ArrayList<strAllItems> Items = new ArrayList<>();
        for (int i = 0; i < RAMAllItems.size(); i++) {
            Items.add(RAMAllItems.get(i));
        }

        return Items;
    }

    /**
     * Builds the display order in three groups. First come Status 1 entries whose category is
     * empty or not among the current categories. Next come Status 1 entries, category by category
     * in iSort order. Last come entries with Status 0. Each group is sorted with CustomComparator,
     * and entries with any other status appear in no group. Example: categories Fruit (iSort 0)
     * and Dairy (1), with Milk/Dairy/1, Apple/Fruit/1, Soap/empty/1 and Bread/Fruit/0, give Soap,
     * Apple, Milk, Bread.
     */
    public static ArrayList<strActiveItems> ReadActiveItems(Context context) {
        ArrayList<strActiveItems> Items = new ArrayList<>();
        for (int i = 0; i < RAMActiveItems.size(); i++) {
            Items.add(RAMActiveItems.get(i));
        }

        if (Items.size()==0) return Items;

        ArrayList<strCategories> Categories = ReadCategories(context);
        ArrayList<strActiveItems> Temp = new ArrayList<>();
        ArrayList<strActiveItems> Sorted = new ArrayList<>();
        ArrayList<String> CategoryNames = new ArrayList<>();
        // Names are collected once so the membership test below is a plain contains call, which is
        // case-sensitive, unlike the trimmed, lower-cased name lookups elsewhere in this class.
        for (int i = 0; i < Categories.size(); i++) CategoryNames.add(Categories.get(i).Name);

        // all no category or a deleted one
        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Category.equals("") || !CategoryNames.contains(Items.get(i).Category)) if (Items.get(i).Status == 1) Temp.add(Items.get(i));
        }

        Collections.sort(Temp, new CustomComparator());
        Sorted.addAll(Temp);
        Temp.clear();

        // all items are ordered by category
        for (Integer i = 0; i < Categories.size(); i++) {
            for (int j = 0; j < Items.size(); j++) {
                if (Items.get(j).Category.equals(Categories.get(i).Name)) if (Items.get(j).Status == 1) Temp.add(Items.get(j));
            }
            Collections.sort(Temp, new CustomComparator());
            Sorted.addAll(Temp);
            Temp.clear();
        }

        // all deleted items
        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Status == 0) Temp.add(Items.get(i));
        }

        Collections.sort(Temp, new CustomComparator());
        Sorted.addAll(Temp);
        Temp.clear();

        return Sorted;
    }

    /**
     * Orders categories by iSort by counting a target value up from 0 and, on each pass, taking
     * every category whose iSort equals it, until as many entries are collected as exist. Example:
     * iSort values 2, 0, 1 for A, B, C give B, C, A after three passes. Equal iSort values are all
     * taken, in stored order, on the same pass. The loop ends only once every category has been
     * matched, so each iSort must be zero or positive.
     */
    public static ArrayList<strCategories> ReadCategories(Context context) {
        ArrayList<strCategories> Items = new ArrayList<>();
        ArrayList<strCategories> Sorted = new ArrayList<>();

        for (int i = 0; i < RAMCategories.size(); i++) {
            Items.add(RAMCategories.get(i));
        }

        Integer iSort = 0;

        while (Sorted.size() < Items.size()) {
            for (int i = 0; i < Items.size(); i++) {
                // Integer.equals autoboxes the int field, so this compares values, not references.
                if (iSort.equals(Items.get(i).iSort)) {
                    Sorted.add(Items.get(i));
                }
            }
            iSort++;
        }

        return Sorted;
    }

    /**
     * A new list of the same list objects, in stored order.
     */
    public static ArrayList<strLists> ReadLists(Context context) {
        ArrayList<strLists> Items = new ArrayList<>();
        for (int i = 0; i < RAMLists.size(); i++) {
            Items.add(RAMLists.get(i));
        }

        return Items;
    }

    /**
     * Adds the item with no duplicate check; IsItemAlreadyInAllItems is the test for an existing
     * name.
     */
    public static void AddToAllItems(Context context, strAllItems Item) {
        RAMAllItems.add(Item);
        // Write only the changes to disk
        ArrayList<strAllItems> ToDisk = new ArrayList<>();
        ToDisk.add(Item);
        WriteAllItemsToDisk(context, ToDisk);
    }

    /**
     * Serialises each item as name, tab, category, tab, then the "end;" marker and a newline, and
     * appends the text to the file, creating it if absent. A name or category containing a tab or
     * newline would shift columns when read back. An IOException is swallowed, so memory can then
     * hold records the file lacks.
     */
    private static void WriteAllItemsToDisk(Context context, ArrayList<strAllItems> AllItems) {
        String FileContent = "";

        for (int i = 0; i < AllItems.size(); i++) {
            FileContent+=AllItems.get(i).Name+"\t"+AllItems.get(i).Category+"\t"+"end;\n";
        }
        try{
            // The true flag opens in append mode; full rewrites therefore call the matching
            // Delete...WithoutRAM first so the file starts empty.
            FileWriter fw = new FileWriter(context.getApplicationContext().getFilesDir()+"/AllItems.db", true);
            fw.write(FileContent);
            fw.flush();
            fw.close();
        }catch (IOException err){}
    }

    /**
     * Same append-only persistence as AddToAllItems, for an active entry.
     */
    public static void AddToActiveItems(Context context, strActiveItems Item) {
        RAMActiveItems.add(Item);
        // Write only the changes to disk
        ArrayList<strActiveItems> ToDisk = new ArrayList<>();
        ToDisk.add(Item);
        WriteActiveItemsToDisk(context, ToDisk);
    }

    /**
     * Quantity is written with Double.toString, so 2 becomes "2.0", which Double.parseDouble reads
     * back; status is written as a decimal integer. Columns follow the order the reader expects:
     * name, category, quantity, unit, list, status, "end;".
     */
    private static void WriteActiveItemsToDisk(Context context, ArrayList<strActiveItems> AllItems) {
        String FileContent = "";
        String Help1 = "";
        String Help2 = "";

        for (int i = 0; i < AllItems.size(); i++) {
            Help1 = Double.toString(AllItems.get(i).Quantity);
            Help2 = Integer.toString(AllItems.get(i).Status);
            FileContent+=AllItems.get(i).Name+"\t"+AllItems.get(i).Category+"\t"+Help1+"\t"+AllItems.get(i).Unit+"\t"+
                    AllItems.get(i).List+"\t"+Help2+"\t"+"end;\n";
        }

        try{
            FileWriter fw = new FileWriter(context.getApplicationContext().getFilesDir()+"/ActiveItems.db", true);
            fw.write(FileContent);
            fw.flush();
            fw.close();
        }catch (IOException err){}
    }

    /**
     * Appends the category; its iSort is stored as given and not adjusted against the existing
     * categories.
     */
    public static void AddToCategories(Context context, strCategories Item) {
        RAMCategories.add(Item);
        ArrayList<strCategories> ToDisk = new ArrayList<>();
        ToDisk.add(Item);
        WriteCategoriesToDisk(context, ToDisk);
    }

    /**
     * Each category is written as name, tab, iSort, tab, "end;".
     */
    private static void WriteCategoriesToDisk(Context context, ArrayList<strCategories> AllItems) {
        String FileContent = "";
        String Help = "";

        for (int i = 0; i < AllItems.size(); i++) {
            Help = Integer.toString(AllItems.get(i).iSort);
            FileContent+=AllItems.get(i).Name+"\t"+Help+"\t"+"end;\n";
        }

        try{
            FileWriter fw = new FileWriter(context.getApplicationContext().getFilesDir()+"/Categories.db", true);
            fw.write(FileContent);
            fw.flush();
            fw.close();
        }catch (IOException err){}
    }

    /**
     * Appends a list name to memory and to Lists.db with no duplicate check.
     */
    public static void AddToLists(Context context, strLists Item) {
        RAMLists.add(Item);
        ArrayList<strLists> ToDisk = new ArrayList<>();
        ToDisk.add(Item);
        WriteListsToDisk(context, ToDisk);
    }

    /**
     * Lists carry only a name column before the marker.
     */
    private static void WriteListsToDisk(Context context, ArrayList<strLists> AllItems) {
        String FileContent = "";

        for (int i = 0; i < AllItems.size(); i++) {
            FileContent+=AllItems.get(i).Name+"\t"+"end;\n";
        }
        try{
            FileWriter fw = new FileWriter(context.getApplicationContext().getFilesDir()+"/Lists.db", true);
            fw.write(FileContent);
            fw.flush();
            fw.close();
        }catch (IOException err){}
    }

    /**
     * Names come from memory and are sorted with String's natural ordering, which is
     * case-sensitive, so "Zucchini" sorts before "apple".
     */
    public static String[] GetNamesFromAllItems(Context context) {
        ArrayList<strAllItems> Items = ReadAllItems(context);
        ArrayList<String> ItemsList = new ArrayList<>();
        String[] Array;

        for (int i = 0; i < Items.size(); i++) {
            ItemsList.add(Items.get(i).Name.toString());
        }

        Collections.sort(ItemsList);

        Array = ItemsList.toArray(new String[ItemsList.size()]);
        return Array;
    }

    /**
     * Names match after both sides are trimmed and lower-cased in the default locale, so " Milk"
     * and "milk" count as the same item; the lookups below compare the same way.
     */
    public static Boolean IsItemAlreadyInAllItems(Context context, String ItemName) {
        ArrayList<strAllItems> Items = ReadAllItems(context);

        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ItemName.trim().toLowerCase(Locale.getDefault()))) return true;
        }
        return false;
    }

    /**
     * Searches the display order from ReadActiveItems, so entries whose Status is neither 0 nor 1
     * are never found.
     */
    public static Boolean IsItemAlreadyInActiveItems(Context context, String ItemName) {
        ArrayList<strActiveItems> Items = ReadActiveItems(context);

        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ItemName.trim().toLowerCase(Locale.getDefault()))) return true;
        }
        return false;
    }

    /**
     * Compares against category names in the same trimmed, case-insensitive way.
     */
    public static Boolean IsItemAlreadyInCategories(Context context, String ItemName) {
        ArrayList<strCategories> Items = ReadCategories(context);

        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ItemName.trim().toLowerCase(Locale.getDefault()))) return true;
        }
        return false;
    }

    /**
     * Returns the category of the first matching catalogue entry, or an empty string when the name
     * is unknown.
     */
    public static String GetCategoryOfItem(Context context, String ItemName) {
        ArrayList<strAllItems> Items = ReadAllItems(context);

        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ItemName.trim().toLowerCase(Locale.getDefault()))) return Items.get(i).Category;
        }

        return "";
    }

    /**
     * Returns the first match in display order as the stored object itself; with no match it
     * returns a newly created strActiveItems, so the result is never null.
     */
    public static strActiveItems GetActiveItemByName(Context context, String ItemName) {
        ArrayList<strActiveItems> Items = ReadActiveItems(context);
        strActiveItems Help = new strActiveItems();

        for (int i = 0; i < Items.size(); i++) {
            if (Items.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ItemName.trim().toLowerCase(Locale.getDefault()))) return Items.get(i);
        }

        return Help;
    }

    /**
     * Index counts positions in the sorted display order from ReadActiveItems. An index below 0 or
     * past the last entry returns a fresh strActiveItems instead of throwing.
     */
    public static strActiveItems GetActiveItemByIndex(Context context, Integer Index) {
        strActiveItems Item = new strActiveItems();

        ArrayList<strActiveItems> Items = ReadActiveItems(context);
        if ((Index < 0) || (Index > Items.size()-1)) return Item;

        Item = Items.get(Index);

        return Item;
    }

    /**
     * Replaces only the first case-insensitive name match; the file is then deleted and rewritten
     * from memory even when nothing matched.
     */
    public static void ReplaceInAllItems(Context context, String ReplaceThis, strAllItems WithThis) {
        for (int i = 0; i < RAMAllItems.size(); i++) {
            if (RAMAllItems.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ReplaceThis.trim().toLowerCase(Locale.getDefault()))) {
                RAMAllItems.set(i, WithThis);
                break;
            }
        }
        // Deleting first is required because the writer appends; without it every record would be
        // duplicated in the file.
        DeleteAllItemsWithoutRAM(context);
        WriteAllItemsToDisk(context, RAMAllItems);
    }

    /**
     * Same replace-then-rewrite sequence for active entries.
     */
    public static void ReplaceInActiveItems(Context context, String ReplaceThis, strActiveItems WithThis) {
        for (int i = 0; i < RAMActiveItems.size(); i++) {
            if (RAMActiveItems.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ReplaceThis.trim().toLowerCase(Locale.getDefault()))) {
                RAMActiveItems.set(i, WithThis);
                break;
            }
        }
        DeleteActiveItemsWithoutRAM(context);
        WriteActiveItemsToDisk(context, RAMActiveItems);
    }

    /**
     * Replaces the first matching category and rewrites Categories.db. It then renames the
     * category in every catalogue and active entry that named the old one, rewriting each of those
     * files too. Example: replacing "fruit" with a category named "Fruit & Veg" moves every item
     * filed under "Fruit" to the new name.
     */
    public static void ReplaceInCategories(Context context, String ReplaceThis, strCategories WithThis) {
        for (int i = 0; i < RAMCategories.size(); i++) {
            if (RAMCategories.get(i).Name.trim().toLowerCase(Locale.getDefault()).equals(ReplaceThis.trim().toLowerCase(Locale.getDefault()))) {
                RAMCategories.set(i, WithThis);
                break;
            }
        }
        DeleteCategoriesWithoutRAM(context);
        WriteCategoriesToDisk(context, RAMCategories);
        // Also replace category in AllItems and ActiveItems, as textual link was used
        for (int i = 0; i < RAMAllItems.size(); i++) {
            if (RAMAllItems.get(i).Category.trim().toLowerCase(Locale.getDefault())
                    .equals(ReplaceThis.trim().toLowerCase(Locale.getDefault()))) {
                // The entry object is modified in place; the set call stores the same reference
                // back.
                strAllItems Help = RAMAllItems.get(i);
                Help.Category = WithThis.Name;
                RAMAllItems.set(i, Help);
            }
        }
        DeleteAllItemsWithoutRAM(context);
        WriteAllItemsToDisk(context, RAMAllItems);

        for (int i = 0; i < RAMActiveItems.size(); i++) {
            if (RAMActiveItems.get(i).Category.trim().toLowerCase(Locale.getDefault())
                    .equals(ReplaceThis.trim().toLowerCase(Locale.getDefault()))) {
                strActiveItems Help = RAMActiveItems.get(i);
                Help.Category = WithThis.Name;
                RAMActiveItems.set(i, Help);
            }
        }
        DeleteActiveItemsWithoutRAM(context);
        WriteActiveItemsToDisk(context, RAMActiveItems);
    }

    /**
     * Removes only the file and leaves memory intact, so the caller can rewrite it from
     * RAMAllItems; a missing file raises no error.
     */
    public static void DeleteAllItemsWithoutRAM(Context context){
        try{
            File file = new File(context.getApplicationContext().getFilesDir(), "/AllItems.db");
            file.delete();
        }catch (Exception err){}
    }

    /**
     * Clears both the file and the in-memory catalogue.
     */
    public static void DeleteAllItems(Context context){
        try{
            DeleteAllItemsWithoutRAM(context);
            RAMAllItems.clear();
        }catch (Exception err){}
    }

    public static void DeleteActiveItemsWithoutRAM(Context context){
        try{
            File file = new File(context.getApplicationContext().getFilesDir(), "/ActiveItems.db");
            file.delete();
        }catch (Exception err){}
    }

    /**
     * Empties the active entries on disk and in memory.
     */
    public static void DeleteActiveItems(Context context){
        DeleteActiveItemsWithoutRAM(context);
        RAMActiveItems.clear();
    }

    public static void DeleteCategoriesWithoutRAM(Context context){
        try{
            File file = new File(context.getApplicationContext().getFilesDir(), "/Categories.db");
            file.delete();
        }catch (Exception err){}
    }

    /**
     * Empties the categories on disk and in memory; the next InitData run will then seed the
     * defaults again.
     */
    public static void DeleteCategories(Context context){
        DeleteCategoriesWithoutRAM(context);
        RAMCategories.clear();
    }

    /**
     * Index counts positions in the stored order of RAMActiveItems, not the sorted order from
     * ReadActiveItems. The cast to int selects ArrayList.remove(int index); passing the Integer
     * would call remove(Object) and look for an equal element instead. An out-of-range index
     * throws IndexOutOfBoundsException before the file is touched.
     */
    public static void DeleteIndexOfActiveItems(Context context, Integer Index) {
        RAMActiveItems.remove((int) Index);
        RAMActiveItems.trimToSize();
        DeleteActiveItemsWithoutRAM(context);
        WriteActiveItemsToDisk(context, RAMActiveItems);
    }

    /**
     * Same index-based removal for the catalogue, counting positions in stored order.
     */
    public static void DeleteIndexOfAllItems(Context context, Integer Index) {
        RAMAllItems.remove((int) Index);
        RAMAllItems.trimToSize();
        DeleteAllItemsWithoutRAM(context);
        WriteAllItemsToDisk(context, RAMAllItems);
    }

    /**
     * Removes by position in stored order and leaves the remaining iSort values as they are,
     * unlike DeleteCategoryOfCategories.
     */
    public static void DeleteIndexOfCategories(Context context, Integer Index) {
        RAMCategories.remove((int) Index);
        RAMCategories.trimToSize();
        DeleteCategoriesWithoutRAM(context);
        WriteCategoriesToDisk(context, RAMCategories);
    }

    /**
     * Walks backwards so that removing an entry does not shift the positions still to be visited;
     * every name match is removed, not just the first.
     */
    public static void DeleteItemOfActiveItems(Context context, String ItemName) {
        for (int i = RAMActiveItems.size()-1; i >=0 ; i--) {
            if (RAMActiveItems.get(i).Name.trim().toLowerCase(Locale.getDefault())
                    .equals(ItemName.trim().toLowerCase(Locale.getDefault()))) RAMActiveItems.remove(i);
        }
        RAMActiveItems.trimToSize();
        DeleteActiveItemsWithoutRAM(context);
        WriteActiveItemsToDisk(context, RAMActiveItems);
    }

    /**
     * Removes every catalogue entry with a matching name, using the same backward walk.
     */
    public static void DeleteItemOfAllItems(Context context, String ItemName) {
        for (int i = RAMAllItems.size()-1; i >=0 ; i--) {
            if (RAMAllItems.get(i).Name.trim().toLowerCase(Locale.getDefault())
                    .equals(ItemName.trim().toLowerCase(Locale.getDefault()))) RAMAllItems.remove(i);
        }
        RAMAllItems.trimToSize();
        DeleteAllItemsWithoutRAM(context);
        WriteAllItemsToDisk(context, RAMAllItems);
    }

    /**
     * Removes one category whose name matches and closes the gap in iSort. Example: A 0, B 1, C 2
     * with B deleted leaves A 0 and C 1. Items still naming the deleted category keep that name,
     * so ReadActiveItems then lists them with the uncategorised entries.
     */
    public static void DeleteCategoryOfCategories(Context context, String CategoryName) {
        Integer Deleted = 0;

        for (int i = RAMCategories.size()-1; i >=0 ; i--) {
            if (RAMCategories.get(i).Name.trim().toLowerCase(Locale.getDefault())
                    .equals(CategoryName.trim().toLowerCase(Locale.getDefault())))
            {
                Deleted = RAMCategories.get(i).iSort;
                RAMCategories.remove(i);

                // close the gap in the sort order
                for (int j = 0; j < RAMCategories.size(); j++) {
                    if (RAMCategories.get(j).iSort >= Deleted) {
                        strCategories strHelp = RAMCategories.get(j);
                        strHelp.iSort--;
                        RAMCategories.set(j, strHelp);
                    }
                }
                // Stops after the first match, so only one category is removed even if names
                // repeat.
                break;
            }
        }

        RAMCategories.trimToSize();
        DeleteCategoriesWithoutRAM(context);
        WriteCategoriesToDisk(context, RAMCategories);
    }

    /**
     * Purges every entry with Status 0, the group ReadActiveItems shows last, and rewrites the
     * file.
     */
    public static void DeleteAllDeletedItemsOfActiveItems(Context context) {
        for (int i = RAMActiveItems.size()-1; i >=0 ; i--) {
            if (RAMActiveItems.get(i).Status == 0) RAMActiveItems.remove(i);
        }
        RAMActiveItems.trimToSize();
        DeleteActiveItemsWithoutRAM(context);
        WriteActiveItemsToDisk(context, RAMActiveItems);
    }

    /**
     * Cat1 and Cat2 are positions in the sorted category list. Each chosen category takes the
     * other's position as its iSort, which swaps them when iSort values run 0 to n-1 so that
     * position equals iSort; with A 0, B 1, C 2, swapping 0 and 2 gives C 0, B 1, A 2. A position
     * out of range throws IndexOutOfBoundsException.
     */
    public static void SwapCategories(Context context, Integer Cat1, Integer Cat2) {
        strCategories Temp1;
        strCategories Temp2;

        ArrayList<strCategories> Categories = ReadCategories(context);

        Temp1 = Categories.get(Cat1);
        Temp2 = Categories.get(Cat2);

        Temp1.iSort=Cat2;
        Temp2.iSort=Cat1;

        // The category objects are shared with RAMCategories, so the new iSort values are already
        // in memory. Each call rewrites Categories.db and, since the names are unchanged, rewrites
        // both item files as well.
        ReplaceInCategories(context, Temp1.Name, Temp1);
        ReplaceInCategories(context, Temp2.Name, Temp2);
    }

}
