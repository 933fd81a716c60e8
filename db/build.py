#!/usr/bin/env python3
"""Builds the SQLite files the app copies from res/raw at first start:

  yimi_dict.db  <- dict.sql              (DictDatabase)
  yimi_city.db  <- city.sql              (CityDbLoader)
  school_db.db  <- city.sql + school.sql (SchoolDatabaseHelper)

Run from anywhere: python3 db/build.py
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
RAW = os.path.join(HERE, '..', 'src', 'main', 'res', 'raw')

DATABASES = {
    'yimi_dict.db': ['dict.sql'],
    'yimi_city.db': ['city.sql'],
    'school_db.db': ['city.sql', 'school.sql'],
}


def build(name, scripts):
    path = os.path.join(RAW, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for script in scripts:
        with open(os.path.join(HERE, script), encoding='utf-8') as f:
            db.executescript(f.read())
    db.commit()
    db.execute('VACUUM')
    db.close()
    print(path)


if __name__ == '__main__':
    os.makedirs(RAW, exist_ok=True)
    for name, scripts in DATABASES.items():
        build(name, scripts)
