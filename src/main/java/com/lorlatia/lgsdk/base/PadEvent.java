package com.lorlatia.lgsdk.base;

// game pad event handed to OnControllerListener
public class PadEvent {
}
