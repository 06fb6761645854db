package com.pelvefen.masti.model.retrofit.languagechoose;

public class LanguageCountry {
}
