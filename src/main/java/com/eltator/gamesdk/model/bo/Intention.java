/*
 * Holds an action string, an arbitrary payload object, an extra string and a priority. It is built
 * through a fluent chain in which every setter returns the same instance.
 */
package com.eltator.gamesdk.model.bo;

public class Intention {
  private String action;
  private Object obj;
  private String ext;
  /**
   * Stays 5 unless setPriority is called, and no range is checked, so negative or very large
   * values pass through unchanged.
   */
  private int priority = 5;

  public static Intention of() {
    return new Intention();
  }

  /**
   * Package-private, so only classes in this package can read the action back.
   */
  String getAction() {
    return action;
  }

  public String getExt() {
    return ext;
  }

  public Object getObj() {
    return obj;
  }

  public int getPriority() {
    return priority;
  }

  public Intention setAction(String action) {
    this.action = action;
    return this;
  }

  public Intention setExt(String ext) {
    this.ext = ext;
    return this;
  }

  public Intention setObj(Object obj) {
    this.obj = obj;
    return this;
  }

  public Intention setPriority(int priority) {
    this.priority = priority;
    return this;
  }
}
