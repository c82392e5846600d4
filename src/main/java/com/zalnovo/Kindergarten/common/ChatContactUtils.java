/*
 * Keeps chat contacts in a local database through xUtils DbUtils, opened with schema version
 * dbVersion. Lookups by chatId and the full listing run on the caller's thread and give null when
 * the id is empty or the query fails. Replacing and deleting contacts each run on a new background
 * thread, so those calls return before the database has changed.
 */
package com.zalnovo.Kindergarten.common;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ChatContactUtils
{
    public static final int dbVersion = 2;
    DbUtils db;
    private Context context;

    public ChatContactUtils(Context context)
    {
        this.context = context;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbVersion(dbVersion);
        db = DbUtils.create(config);
    }

    public ChatContact getContact(String chatId)
    {
        ChatContact contact = null;
        if (!TextUtils.isEmpty(chatId))
        {
            try
            {
                contact = db.findFirst(Selector.from(ChatContact.class).where(
                        "chatId", "=", chatId));
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }
        return contact;
    }

    /**
     * Same lookup as getContact; true only when a row with this chatId is found, so an empty id or
     * a failed query reads as not existing.
     */
    public boolean getContactExist(String chatId)
    {
        ChatContact contact = null;
        if (!TextUtils.isEmpty(chatId))
        {
            try
            {
                contact = db.findFirst(Selector.from(ChatContact.class).where(
                        "chatId", "=", chatId));
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }
        return contact != null;
    }
    
    public void saveContact(final List<ChatContact> contactList)
    {
        // Replaces the stored contacts off the main thread
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // A class-wide lock, so two overlapping saveContact calls cannot interleave their
                // drop and save.
                synchronized (ChatContactUtils.class)
                {
                    try
                    {
                        // Dropping first makes the stored set exactly contactList; a drop error is
                        // printed and the save is still attempted.
                        db.dropTable(ChatContact.class);
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        db.saveAll(contactList);
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    /**
     * Clears every stored contact on a new thread, without taking the lock that saveContact holds.
     */
    public void delContact()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    db.deleteAll(ChatContact.class);
                }
                catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    public List<ChatContact> getAllContact()
    {
        List<ChatContact> list = null;
        try
        {
            list = db.findAll(ChatContact.class);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        // null when the query throws.
        return list;
    }
}
