package com.prilelor.livevoice.model.bean;

import java.util.List;

/** The pay countries answer: the countries the pay country picker lists. */
public class ResultCountry {
    public List<CountryProperty> list;
}
