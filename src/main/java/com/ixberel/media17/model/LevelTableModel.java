/*
 * Wraps a table of level entries, where each entry pairs a level number with a minimum experience
 * value.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class LevelTableModel {

    private ArrayList<LevelTable> table;

    /**
     * Creates an empty list on first access when none was set, so callers never get null. The list
     * returned is the one stored, so changes to it change the model.
     */
    public ArrayList<LevelTable> getTable() {
        if (this.table == null)
            this.table = new ArrayList();
        return this.table;
    }

    public void setTable(ArrayList<LevelTable> table) {
        this.table = table;
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing LevelTableModel. Both
     * fields default to 0.
     */
    public class LevelTable
    {
        private long MinExp = 0L;
        private int Level = 0;

        public LevelTable()
        {
        }

        public int getLevel()
        {
            return this.Level;
        }

        public long getMinExp()
        {
            return this.MinExp;
        }

        public void setLevel(int level)
        {
            this.Level = level;
        }

        public void setMinExp(long minExp)
        {
            this.MinExp = minExp;
        }
    }
}
