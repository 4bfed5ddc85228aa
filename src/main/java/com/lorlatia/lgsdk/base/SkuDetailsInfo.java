package com.lorlatia.lgsdk.base;

// one SKU's details handed to OnQuerySkuDetailsListener
public class SkuDetailsInfo {
}
