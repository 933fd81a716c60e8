-- Regions: provinces (level 1), cities (level 2) and their districts (level 3), with the
-- coordinates of their centres. Ids are the national division codes. build.py puts this table
-- into both res/raw/yimi_city.db (CityDbLoader) and res/raw/school_db.db (SchoolDatabaseHelper).
-- CityDao reads it with SELECT *, so the name must stay the third column.

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE v1city (id INTEGER PRIMARY KEY, parentId INTEGER, name TEXT, level INTEGER, lat REAL, lon REAL);
INSERT INTO v1city VALUES (110000, 0, '北京市', 1, 39.9042, 116.4074);
INSERT INTO v1city VALUES (110100, 110000, '北京市', 2, 39.9042, 116.4074);
INSERT INTO v1city VALUES (110101, 110100, '东城区', 3, 39.9288, 116.416);
INSERT INTO v1city VALUES (110102, 110100, '西城区', 3, 39.9123, 116.366);
INSERT INTO v1city VALUES (110105, 110100, '朝阳区', 3, 39.9215, 116.4431);
INSERT INTO v1city VALUES (110106, 110100, '丰台区', 3, 39.8585, 116.287);
INSERT INTO v1city VALUES (110108, 110100, '海淀区', 3, 39.9593, 116.2981);
INSERT INTO v1city VALUES (310000, 0, '上海市', 1, 31.2304, 121.4737);
INSERT INTO v1city VALUES (310100, 310000, '上海市', 2, 31.2304, 121.4737);
INSERT INTO v1city VALUES (310101, 310100, '黄浦区', 3, 31.2316, 121.4846);
INSERT INTO v1city VALUES (310104, 310100, '徐汇区', 3, 31.1885, 121.4365);
INSERT INTO v1city VALUES (310106, 310100, '静安区', 3, 31.229, 121.448);
INSERT INTO v1city VALUES (310110, 310100, '杨浦区', 3, 31.2595, 121.526);
INSERT INTO v1city VALUES (310112, 310100, '闵行区', 3, 31.1128, 121.3817);
INSERT INTO v1city VALUES (310115, 310100, '浦东新区', 3, 31.2215, 121.5447);
INSERT INTO v1city VALUES (320000, 0, '江苏省', 1, 32.0617, 118.7632);
INSERT INTO v1city VALUES (320100, 320000, '南京市', 2, 32.0603, 118.7969);
INSERT INTO v1city VALUES (320102, 320100, '玄武区', 3, 32.0487, 118.7978);
INSERT INTO v1city VALUES (320104, 320100, '秦淮区', 3, 32.0394, 118.7946);
INSERT INTO v1city VALUES (320106, 320100, '鼓楼区', 3, 32.0664, 118.7699);
INSERT INTO v1city VALUES (320115, 320100, '江宁区', 3, 31.9527, 118.8399);
INSERT INTO v1city VALUES (340000, 0, '安徽省', 1, 31.8612, 117.283);
INSERT INTO v1city VALUES (340100, 340000, '合肥市', 2, 31.8206, 117.2272);
INSERT INTO v1city VALUES (340102, 340100, '瑶海区', 3, 31.8579, 117.3095);
INSERT INTO v1city VALUES (340103, 340100, '庐阳区', 3, 31.8789, 117.2646);
INSERT INTO v1city VALUES (340104, 340100, '蜀山区', 3, 31.8512, 117.261);
INSERT INTO v1city VALUES (340111, 340100, '包河区', 3, 31.793, 117.3098);
