package com.eltator.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录框的页面栈, 最多保留 maxSize 个页面, 超出时丢掉最底下的
 */
public class ViewStack {
    private final int maxSize;
    private final List<ViewStackEntry> entries = new ArrayList<>();

    public ViewStack(int maxSize) {
        this.maxSize = maxSize;
    }

    public void push(ViewStackEntry entry) {
        entries.add(entry);
        if (entries.size() > maxSize) {
            entries.remove(0);
        }
    }

    public ViewStackEntry pop() {
        return entries.isEmpty() ? null : entries.remove(entries.size() - 1);
    }

    public ViewStackEntry peek() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    /**
     * 只保留下标 0..index 的页面, -1 清空
     */
    public void truncate(int index) {
        while (entries.size() > index + 1) {
            entries.remove(entries.size() - 1);
        }
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    public int getTopIndex() {
        return entries.size() - 1;
    }

    public ViewStackEntry getEntry(int index) {
        return entries.get(index);
    }

    public static class ViewStackEntry<T> {
        private final String tag;
        private final T view;
        private String name;

        public ViewStackEntry(String tag, T view) {
            this.tag = tag;
            this.view = view;
            this.name = tag;
        }

        public T getView() {
            return view;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }
    }
}
