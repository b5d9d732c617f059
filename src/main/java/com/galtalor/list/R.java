package com.galtalor.list;

public final class R {
}
