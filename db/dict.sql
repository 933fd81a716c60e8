-- Dictionary database (res/raw/yimi_dict.db), copied by DictDatabase at first start.
-- Every dictionary table is (id, name); v1dictversion holds one row per table with the
-- version the app sends to the dictionary sync, which replaces the tables that changed.

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE v1dictversion (tableName TEXT PRIMARY KEY, tableVer INTEGER);
INSERT INTO v1dictversion VALUES ('v1corpindustry', 1);
INSERT INTO v1dictversion VALUES ('v1corpproperty', 1);
INSERT INTO v1dictversion VALUES ('v1corpsize', 1);
INSERT INTO v1dictversion VALUES ('v1jobpayunit', 1);
INSERT INTO v1dictversion VALUES ('v1jobsettletype', 1);
INSERT INTO v1dictversion VALUES ('v1jobtype', 1);
INSERT INTO v1dictversion VALUES ('v1jobtypelogo', 1);
INSERT INTO v1dictversion VALUES ('v2expressbgphoto', 1);
INSERT INTO v1dictversion VALUES ('v1jobscreencondition', 1);
INSERT INTO v1dictversion VALUES ('v1sharetitle', 1);
INSERT INTO v1dictversion VALUES ('v1stugrade', 1);
INSERT INTO v1dictversion VALUES ('v2expressjobregistatus', 1);
INSERT INTO v1dictversion VALUES ('v1jobregistatus', 1);

CREATE TABLE v1corpindustry (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1corpindustry VALUES (1, '互联网');
INSERT INTO v1corpindustry VALUES (2, '餐饮');
INSERT INTO v1corpindustry VALUES (3, '零售');
INSERT INTO v1corpindustry VALUES (4, '教育培训');
INSERT INTO v1corpindustry VALUES (5, '物流');

CREATE TABLE v1corpproperty (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1corpproperty VALUES (1, '民营企业');
INSERT INTO v1corpproperty VALUES (2, '国有企业');
INSERT INTO v1corpproperty VALUES (3, '外资企业');
INSERT INTO v1corpproperty VALUES (4, '个体商户');

CREATE TABLE v1corpsize (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1corpsize VALUES (1, '1-49人');
INSERT INTO v1corpsize VALUES (2, '50-199人');
INSERT INTO v1corpsize VALUES (3, '200-999人');
INSERT INTO v1corpsize VALUES (4, '1000人以上');

CREATE TABLE v1jobpayunit (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobpayunit VALUES (1, '元/小时');
INSERT INTO v1jobpayunit VALUES (2, '元/天');
INSERT INTO v1jobpayunit VALUES (3, '元/月');
INSERT INTO v1jobpayunit VALUES (4, '元/次');
INSERT INTO v1jobpayunit VALUES (5, '元/单');

CREATE TABLE v1jobsettletype (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobsettletype VALUES (1, '日结');
INSERT INTO v1jobsettletype VALUES (2, '周结');
INSERT INTO v1jobsettletype VALUES (3, '月结');
INSERT INTO v1jobsettletype VALUES (4, '完工结');

CREATE TABLE v1jobtype (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobtype VALUES (1, '促销');
INSERT INTO v1jobtype VALUES (2, '传单派发');
INSERT INTO v1jobtype VALUES (3, '家教');
INSERT INTO v1jobtype VALUES (4, '服务员');
INSERT INTO v1jobtype VALUES (5, '礼仪模特');
INSERT INTO v1jobtype VALUES (6, '校园代理');
INSERT INTO v1jobtype VALUES (7, '快递分拣');
INSERT INTO v1jobtype VALUES (8, '其他');

CREATE TABLE v1jobtypelogo (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobtypelogo VALUES (1, '/img/jobtype/1.png');
INSERT INTO v1jobtypelogo VALUES (2, '/img/jobtype/2.png');
INSERT INTO v1jobtypelogo VALUES (3, '/img/jobtype/3.png');
INSERT INTO v1jobtypelogo VALUES (4, '/img/jobtype/4.png');
INSERT INTO v1jobtypelogo VALUES (5, '/img/jobtype/5.png');
INSERT INTO v1jobtypelogo VALUES (6, '/img/jobtype/6.png');
INSERT INTO v1jobtypelogo VALUES (7, '/img/jobtype/7.png');
INSERT INTO v1jobtypelogo VALUES (8, '/img/jobtype/8.png');

CREATE TABLE v2expressbgphoto (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v2expressbgphoto VALUES (1, '/img/express/bg1.png');
INSERT INTO v2expressbgphoto VALUES (2, '/img/express/bg2.png');
INSERT INTO v2expressbgphoto VALUES (3, '/img/express/bg3.png');
INSERT INTO v2expressbgphoto VALUES (4, '/img/express/bg4.png');
INSERT INTO v2expressbgphoto VALUES (5, '/img/express/bg5.png');
INSERT INTO v2expressbgphoto VALUES (6, '/img/express/bg6.png');
INSERT INTO v2expressbgphoto VALUES (7, '/img/express/bg7.png');
INSERT INTO v2expressbgphoto VALUES (8, '/img/express/bg8.png');

CREATE TABLE v1jobscreencondition (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobscreencondition VALUES (1, '日结');
INSERT INTO v1jobscreencondition VALUES (2, '周末');
INSERT INTO v1jobscreencondition VALUES (3, '寒暑假');
INSERT INTO v1jobscreencondition VALUES (4, '长期');
INSERT INTO v1jobscreencondition VALUES (5, '不限性别');

CREATE TABLE v1sharetitle (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1sharetitle VALUES (1, '这个兼职不错，快来看看');
INSERT INTO v1sharetitle VALUES (2, '快招职位，报名即得红包');
INSERT INTO v1sharetitle VALUES (3, '宅在家也能赚钱');
INSERT INTO v1sharetitle VALUES (4, '宅赚任务，动动手指就能赚钱');
INSERT INTO v1sharetitle VALUES (5, '完成小任务上传截图，审核通过奖励直接进钱包');
INSERT INTO v1sharetitle VALUES (98, '邀请你一起做兼职');
INSERT INTO v1sharetitle VALUES (99, '大学生兼职就上这个应用，靠谱职位天天有');

CREATE TABLE v1stugrade (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1stugrade VALUES (1, '大一');
INSERT INTO v1stugrade VALUES (2, '大二');
INSERT INTO v1stugrade VALUES (3, '大三');
INSERT INTO v1stugrade VALUES (4, '大四');
INSERT INTO v1stugrade VALUES (5, '研究生');
INSERT INTO v1stugrade VALUES (6, '已毕业');

CREATE TABLE v2expressjobregistatus (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v2expressjobregistatus VALUES (0, '已报名');
INSERT INTO v2expressjobregistatus VALUES (1, '已点名');
INSERT INTO v2expressjobregistatus VALUES (2, '未到岗');
INSERT INTO v2expressjobregistatus VALUES (3, '已取消');
INSERT INTO v2expressjobregistatus VALUES (4, '已支付');

CREATE TABLE v1jobregistatus (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO v1jobregistatus VALUES (0, '已报名');
INSERT INTO v1jobregistatus VALUES (1, '已录用');
INSERT INTO v1jobregistatus VALUES (2, '未录用');
INSERT INTO v1jobregistatus VALUES (3, '待确认');
INSERT INTO v1jobregistatus VALUES (4, '已取消');
INSERT INTO v1jobregistatus VALUES (5, '已确认');
INSERT INTO v1jobregistatus VALUES (6, '已完成');
INSERT INTO v1jobregistatus VALUES (7, '已结算');
INSERT INTO v1jobregistatus VALUES (8, '已拒绝');
