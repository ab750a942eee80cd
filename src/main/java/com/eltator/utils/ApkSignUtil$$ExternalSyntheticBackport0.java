/*
 * Empty final class in the utils package that declares no members.
 */
package com.eltator.utils;

public final class ApkSignUtil$$ExternalSyntheticBackport0 {

}
