package com.zenravio.spring;

public final class R {
}
