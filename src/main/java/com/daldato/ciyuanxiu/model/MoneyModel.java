/*
 * Three account lists (card, wx, ali) and, for each of gold, silver and red, a float cash amount
 * and an integer left count.
 */
package com.daldato.ciyuanxiu.model;

import java.util.ArrayList;

public class MoneyModel {
    public ArrayList<CardCheckData> card;
    public ArrayList<CardCheckData> wx;
    public ArrayList<CardCheckData> ali;
    public float goldCash;
    public float silverCash;
    public float redCash;
    public int goldLeft;
    public int silverLeft;
    public int redLeft;
}
